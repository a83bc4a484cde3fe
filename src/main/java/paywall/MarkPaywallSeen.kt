/*
 * Action that sets the given state flag to true on each call.
 */
package paywall

import androidx.compose.runtime.MutableState

class MarkPaywallSeen(private val seenState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        seenState.value = true
    }
}
