package app.feedback

import access.compose.AccessDataConfig
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import paywall.containers.ContainersData

/**
 * Waits for unlockAnimationTime and then calls onRelease, but only when the state is already true
 * at the call. When it is false, the function returns at once.
 */
internal suspend fun releaseAfterUnlockDelay(
    config: AccessDataConfig,
    unlockActions: ContainersData,
    unlockedState: MutableState<Boolean>,
) {
    // Should get threshold delay time
    if (unlockedState.value) {
        // The cast fails when "unlockAnimationTime" is missing or not a number, and any fraction
        // is dropped before the delay.
        val thresholdDelay = config.config["unlockAnimationTime"] as Number
        // Milliseconds, as kotlinx delay expects, so 300 waits 0.3 s before release.
        delay(thresholdDelay.toInt().toLong())
        // After a user clicks on the validation button (valid), we
        // should unlock the pass after a threshold of time (for animation purpose)
        unlockActions.onRelease.invoke()
    }
}
