package paywall.containers

import app.paywall.PaywallViewModel
import tech.talvodor.access.PaywallEvents

/**
 * Emits the lock event with an empty payload; suspends until the view model's dispatcher emit
 * returns.
 */
suspend fun lockEventAction(viewModel: PaywallViewModel) {
    viewModel.dataConfig.events.emit(PaywallEvents.LOCK, mapOf())
}
