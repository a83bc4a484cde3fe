/*
 * Holds the current paywall response, defaulting to a newly constructed one.
 */
package app.state

import tech.talvodor.access.network.responses.PaywallResponse

data class WidgetUiState(
    val paywall: PaywallResponse = PaywallResponse(),
)
