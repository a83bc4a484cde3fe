/*
 * A no-argument click callback that sets the shared Boolean state to false.
 */
package app.basic

import androidx.compose.runtime.MutableState

internal class NoThanksClickHandler(private val state: MutableState<Boolean>) : Function0<Unit> {
  override fun invoke() {
              state.value = false
          }
}
