/*
 * Supplies the Cancel button for a dialog. Pressing it sets the shared showDialog flag to false
 * and clears focus, leaving every form value untouched.
 */
package app.form

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.focus.FocusManager

class DismissButtonContent(
    val focusManager: FocusManager,
    val showDialog: MutableState<Boolean>
) {
    @Composable
    fun dismissButton() {
        TextButton(onClick = { dismissDialog(focusManager, showDialog) }) {
            Text(text = stringResource(android.R.string.cancel))
        }
    }

    companion object {
        private fun dismissDialog(
            focusManager: FocusManager,
            showDialog: MutableState<Boolean>
        ) {
            // Nothing is written to the form here, so a day chosen before cancelling never reaches
            // it.
            showDialog.value = false
            focusManager.clearFocus()
        }
    }
}
