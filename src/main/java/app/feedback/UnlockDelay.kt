/*
 * When unlocked is true, waits unlockAnimationTime milliseconds from config and then calls
 * onRelease; otherwise it returns at once.
 */
package app.feedback

import access.compose.AccessDataConfig
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import paywall.containers.ContainersData

private suspend fun unlockDelay(
    config: AccessDataConfig,
    onUnlock: ContainersData,
    unlocked: MutableState<Boolean>
) {
    if (unlocked.value) {
        // The config value may be any Number, and toInt truncates any fraction.
        val delayTime = (config.config["unlockAnimationTime"] as Number).toInt().toLong()
        delay(delayTime)
        onUnlock.onRelease()
    }
}
