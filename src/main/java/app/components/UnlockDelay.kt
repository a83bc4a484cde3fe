package app.components

import access.compose.AccessDataConfig
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import paywall.containers.ContainersData

/**
 * Waits for the unlock animation time and then releases the containers, if unlocked
 */
internal suspend fun unlockDelay(
    dataConfig: AccessDataConfig,
    containers: ContainersData,
    isUnlocked: MutableState<Boolean>
) {
    // When not unlocked, this returns at once without delay or release.
    if (isUnlocked.value) {
        // Throws if the key is missing or not a Number. Fractions are dropped, e.g. 250.7 waits
        // 250 ms.
        val unlockAnimationTime = dataConfig.config["unlockAnimationTime"] as Number
        delay(unlockAnimationTime.toInt().toLong())
        // Not reached if the coroutine is cancelled during the delay, for example when the
        // caller's effect restarts or leaves composition.
        containers.onRelease()
    }
}
