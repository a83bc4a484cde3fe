package paywall.containers

import app.paywall.PaywallViewModel
import tech.talvodor.access.PaywallEvents

/**
 * Emits the lock event with an empty payload; suspends until the owner's dispatcher emit returns.
 */
suspend fun lockEventAction(owner: PaywallViewModel) {
    owner.dataConfig.events.emit(PaywallEvents.LOCK, mapOf())
}
