/*
 * Renders App with the presentation's view model in compact mode, using onClose as its dismiss
 * handler.
 */
package paywall

import androidx.compose.runtime.Composable

class BottomSheetContent(private val presentation: PaywallPresentation) {
    @Composable
    operator fun invoke(onClose: () -> Unit) {
        App(
            viewModel = presentation.paywallViewModel,
            onDismiss = onClose,
            isCompact = true,
        )
    }
}
