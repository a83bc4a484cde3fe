/*
 * Loads the paywall for a page type and returns its composable. The loaded presentation is cached
 * per pageType. For each new presentation, the shared released flags are cleared and a RELEASE
 * listener is registered to set them again.
 */
package tech.talvodor.access.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import tech.talvodor.access.Access
import tech.talvodor.access.InternalAccess
import tech.talvodor.access.PaywallEvents
import tech.talvodor.access.PaywallMode

@OptIn(InternalAccess::class)
@Composable
fun Access.returnPaywallComposable(
    modifier: Modifier,
    pageType: String = "page",
    mode: PaywallMode = PaywallMode.SNIPPET,
    callback: (() -> Unit)? = null,
): @Composable () -> Unit {
    val presentation = remember(pageType) { paywall.loadPaywall(pageType, null) }
    // A release opens RestrictedContent and closes Snippet; a new paywall starts locked (the
    // default LocalAccess is shared by every composition).
    val local = LocalAccess.current
    remember(presentation) {
        local.released.clear()
        // Writing "all" into the state map makes composables that read released recompose when the
        // paywall fires RELEASE.
        paywall.dispatcher.addListener(PaywallEvents.RELEASE, false, { local.released["all"] = true })
    }
    // A null presentation or a null result gives an empty composable instead.
    return presentation?.returnPaywallComposable(modifier = modifier, mode = mode, onDismiss = callback)
        as (@Composable () -> Unit)? ?: {}
}
