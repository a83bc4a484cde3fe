/*
 * Shows the widget after a 500 ms pause, first storing the config's alternativeWidget name.
 */
package app.basic

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import tech.talvodor.access.AccessConfig

suspend fun showAlternativeWidgetAfterDelay(
    config: AccessConfig?,
    showWidget: MutableState<Boolean>,
    alternativeWidgetState: MutableState<String?>
) {
    // Does nothing if the widget is already shown. A null config stores a null name, and a
    // non-String value makes the cast throw.
    if (showWidget.value === false) {
        alternativeWidgetState.value = config?.get("alternativeWidget") as String?
        delay(500)
        showWidget.value = true
    }
}
