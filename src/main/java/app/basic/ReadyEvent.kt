/*
 * Emits the READY paywall event with the response's action as "widget" and its action name.
 */
package app.basic

import paywall.AppProviderData
import tech.talvodor.access.PaywallEvents
import tech.talvodor.access.network.responses.PaywallResponse

suspend fun emitReadyEvent(state: AppProviderData, response: PaywallResponse) {
    val events = state.paywallDataConfig?.events
    // Nothing is emitted when there is no paywall data config or it has no events object.
    if (events != null) {
        events.emitOnIo(
            PaywallEvents.READY, mapOf(
                "widget" to response.action,
                "actionName" to response.actionName,
            )
        )
    }
}
