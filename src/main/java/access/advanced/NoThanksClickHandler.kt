/*
 * Hides the widget by setting the shared `visible` state to false.
 */
package access.advanced

import androidx.compose.runtime.MutableState

class NoThanksClickHandler(private val visible: MutableState<Boolean>) : () -> Unit {
       override fun invoke() {
               visible.value = false
       }
}
