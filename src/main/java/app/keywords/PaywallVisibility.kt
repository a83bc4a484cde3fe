/*
 * Reports a paywall view as seen by hooking a pre-draw listener onto its view tree.
 * attachPaywallSeenTracker captures the config and the paywall response, then before each frame
 * checkVisibilityAndTrack tests visibility, emits PAYWALL_SEEN plus a widget-seen action, and
 * removes that same listener.
 */
package app.keywords

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import access.compose.AccessDataConfig
import app.paywall.PaywallViewModel
import tech.talvodor.access.PaywallEvents
import tech.talvodor.access.network.responses.PaywallResponse

internal fun attachPaywallSeenTracker(paywallView: View, paywallViewModel: PaywallViewModel, force: Boolean) {
    val dataConfig = paywallViewModel.dataConfig
    val paywallResponse = paywallViewModel.uiStateFlow.value.paywall

    // lateinit lets the lambda refer to its own listener, so the callback can pass it along and
    // remove it.
    lateinit var listener: ViewTreeObserver.OnPreDrawListener
    listener = ViewTreeObserver.OnPreDrawListener {
        checkVisibilityAndTrack(
            paywallView, force, dataConfig, paywallResponse, paywallViewModel, listener
        )
    }
    paywallView.viewTreeObserver.addOnPreDrawListener(listener)
}

// Tracks the paywall as seen once at least 10% of its height is visible (or right away when forced),
// then detaches the listener so it is reported only once.
internal fun checkVisibilityAndTrack(
    paywallView: View,
    force: Boolean,
    dataConfig: AccessDataConfig,
    paywallResponse: PaywallResponse,
    paywallViewModel: PaywallViewModel,
    listener: ViewTreeObserver.OnPreDrawListener
): Boolean {
    val rect = Rect()
    paywallView.getGlobalVisibleRect(rect)
    if (paywallView.getLocalVisibleRect(Rect()) || force) {
        val height = paywallView.height.toFloat()
        // For a 400 px tall view with 50 px visible, 50 / 400 * 100 = 12.5 passes, while 30 px
        // gives 7.5 and waits for a later frame.
        if (rect.height() / height * 100 >= 10f || force) {
            dataConfig.events.emit(
                PaywallEvents.PAYWALL_SEEN,
                mapOf("widget" to paywallResponse.action, "actionName" to paywallResponse.actionName),
            )
            paywallViewModel.sendActionEvent(
                mapOf("action" to "widget-seen", "widget" to paywallResponse.action),
                false,
            )
            paywallView.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }
    // Returning true lets the pending draw go ahead whether or not tracking fired.
    return true
}
