/*
 * When `visible` turns false, this reads the "alternativeWidget" config entry into
 * `alternativeWidget`, waits 500 ms and sets `visible` back to true.
 */
package access.advanced

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import tech.talvodor.access.AccessConfig

@Composable
fun AlternativeWidgetSetter(
        config: AccessConfig?,
        visible: MutableState<Boolean>,
        alternativeWidget: MutableState<String?>
) {
    // Keying on the value restarts the effect on every change; the reset to true starts it again,
    // but the check below makes that run do nothing.
    LaunchedEffect(key1 = visible.value) {
        if (!visible.value) {
            alternativeWidget.value = config?.get("alternativeWidget") as String?

            delay(500)

            visible.value = true
        }
    }
}
