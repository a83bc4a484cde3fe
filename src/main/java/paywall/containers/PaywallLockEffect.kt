/*
 * Emits a lock event only when the config's _mode value equals custom; any other or missing value
 * emits nothing.
 */
package paywall.containers

import app.paywall.PaywallViewModel
import tech.talvodor.access.PaywallEvents

suspend fun PaywallLockEffect(viewModel: PaywallViewModel) {
    if (viewModel.dataConfig.config.get<String?>("_mode") == "custom") {
        viewModel.dataConfig.events.emit(PaywallEvents.LOCK, mapOf())
    }
}
