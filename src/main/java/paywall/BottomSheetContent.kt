package paywall

import androidx.compose.runtime.Composable
import app.access.signing.PaywallScreen

/**
 * Composable wrapper that shows the paywall screen in bottom-sheet form.
 */
class BottomSheetContent(private val presentation: PaywallPresentation) {
    @Composable
    operator fun invoke(onClose: () -> Unit) {
        PaywallScreen(
            viewModel = presentation.paywallViewModel,
            bottomSheet = true,
        )
    }
}
