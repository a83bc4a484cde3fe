/*
 * Suspending action that attaches the seen tracker to the view only when the paywall is shown.
 */
package paywall

import android.view.View
import app.keywords.attachPaywallSeenTracker
import app.paywall.PaywallViewModel
import kotlinx.coroutines.CoroutineScope

class PaywallSeenTracker(
    private val isHidden: Boolean,
    private val isVisible: Boolean,
    private val view: View,
    private val viewModel: PaywallViewModel,
    private val force: Boolean
): suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        // Runs only when isHidden is false and isVisible is true; otherwise it returns without
        // effect.
        if (!isHidden && isVisible) {
            attachPaywallSeenTracker(view, viewModel, force)
        }
    }
}
