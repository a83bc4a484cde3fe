/*
 * Bundles the paywall data, the forms state and an internal view model, null by default, for
 * passing down to composables.
 */
package app.viewmodel

import app.paywall.PaywallViewModel
import app.state.FormsState
import tech.talvodor.access.network.responses.PaywallResponse

data class ViewModelProviderData internal constructor(
    val paywallData: PaywallResponse = PaywallResponse(),
    val formsState: FormsState = FormsState(),
    internal val viewModel: PaywallViewModel? = null,
)
