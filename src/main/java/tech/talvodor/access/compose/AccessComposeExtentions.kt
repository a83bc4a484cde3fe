package tech.talvodor.access.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import tech.talvodor.access.Access
import tech.talvodor.access.PaywallMode

@Composable
fun Access.returnPaywallComposable(
    modifier: Modifier,
    pageType: String = "page",
    mode: PaywallMode = PaywallMode.SNIPPET,
    callback: (() -> Unit)? = null,
): @Composable () -> Unit {
    // Looks up a presentation for the page type; a missing one yields an empty composable instead
    // of failing.
    val presentation = paywall.findPresentation(pageType, null)
    val composableFunction: @Composable () -> Unit =
        presentation?.paywallComposable(modifier = modifier, mode = mode, callback = callback)
            ?: {}

    return composableFunction
}
