/*
 * Emits a READY paywall event carrying the response's `action` and `actionName` once the widget is
 * composed.
 */
package access.advanced

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import paywall.AppProviderData
import tech.talvodor.access.PaywallEvents
import tech.talvodor.access.network.responses.PaywallResponse

@Composable
fun LoadWidgetEffect(appData: AppProviderData, response: PaywallResponse) {
    // Keyed on the response, so the event fires once per response and not on every recomposition;
    // if the data config or its events are null, nothing is emitted.
    LaunchedEffect(response) {
        appData.paywallDataConfig?.events?.emitOnIo(
            PaywallEvents.READY, mapOf(
                "widget" to response.action,
                "actionName" to response.actionName
            )
        )
    }
}
