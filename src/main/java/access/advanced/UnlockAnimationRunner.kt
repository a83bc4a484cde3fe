/*
 * After `submitted` becomes true, this waits the configured unlock animation time and then calls
 * the container's `onRelease`.
 */
package access.advanced

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import paywall.containers.ContainersData
import tech.talvodor.access.AccessConfig

@Composable
fun UnlockAnimationRunner(
    config: AccessConfig?,
    unlockCallback: ContainersData,
    submitted: MutableState<Boolean>
) {
    LaunchedEffect(key1 = submitted.value) {
        if (submitted.value) {
            // A null config means no delay; otherwise the entry must be a number, and it is
            // truncated to whole milliseconds, so 1500.7 waits 1500 ms.
            val animTime = config?.let { (it["unlockAnimationTime"] as Number).toInt().toLong() } ?: 0L

            delay(animTime)

            unlockCallback.onRelease()
        }
    }
}
