/*
 * Collects widget UI states and, when a state's response allows release, emits RELEASE, dismisses
 * the presentation and updates the view model's flags. The page type is read from the config on
 * every emission.
 */
package paywall

import access.compose.AccessDataConfig
import kotlinx.coroutines.flow.FlowCollector
import app.state.WidgetUiState
import tech.talvodor.access.AccessConfig
import tech.talvodor.access.PaywallEvents

class PaywallResponseCollector(
    private val config: AccessConfig,
    private val presenter: AccessDataConfig,
    private val paywall: PaywallPresentation
) : FlowCollector<WidgetUiState> {

    override suspend fun emit(state: WidgetUiState) {
        val resp = state.paywall
        // Content is released on premium pages, or on free pages whose context marks the content as free
        val isContent = config.get("pageType") as String? == "premium" ||
                (config.get("pageType") as String? == "free" && resp.contextType == "content" && resp.contextValue == "free")
        // Example: a premium page whose action is "disabled" is not released.
        val shouldRelease = resp.action != "disabled" && isContent
        if (shouldRelease) {
            presenter.events.emit(
                PaywallEvents.RELEASE,
                mapOf("widget" to resp.action, "actionName" to resp.actionName)
            )
            paywall.dismiss()
            // The flags are set after dismissing: dismissed becomes true and loading false, then
            // the open event is sent.
            paywall.paywallViewModel.dismissedFlag.value = true
            paywall.paywallViewModel.loadingFlag.value = false
            paywall.paywallViewModel.sendOpenEvent()
        }
    }
}
