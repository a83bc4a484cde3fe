/*
 * Supplies the OK button for a date picker dialog. Pressing it formats the picker's selected day
 * with the form's date format and passes that text to the form as the date field's new value. It
 * then closes the dialog and clears focus. The dialog's visibility is a MutableState shared with
 * whoever shows the dialog, so writing false here hides it.
 */
package app.form

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.focus.FocusManager
import tech.talvodor.commons.oak.data.BlockDateFieldItem
import oak.util.BlockUtils

class ConfirmButtonContent(
    val datePickerState: DatePickerState,
    val formData: FormProviderData,
    val dateItem: BlockDateFieldItem,
    val focusManager: FocusManager,
    val showDialog: MutableState<Boolean>
) {
    @Composable
    fun confirmButton() {
        TextButton(onClick = { confirmDate(datePickerState, formData, dateItem, focusManager, showDialog) }) {
            Text(text = stringResource(android.R.string.ok))
        }
    }

    companion object {
        private fun confirmDate(
            datePickerState: DatePickerState,
            formData: FormProviderData,
            dateItem: BlockDateFieldItem,
            focusManager: FocusManager,
            showDialog: MutableState<Boolean>
        ) {
            // When no day is selected, nothing is written to the form, but the dialog still closes
            // below.
            datePickerState.selectedDateMillis?.let {
                // Falls back to day/month/year when the form has no format, so 5 March 2024 is
                // stored as "05/03/2024".
                val format = formData.dateFormat ?: "dd/MM/yyyy"
                val formattedDate = BlockUtils.formatTimestamp(it, format)
                formData.onTextChange(dateItem, formattedDate)
            }
            // The dialog closes whether or not a date was picked, and clearing focus keeps the
            // field from staying focused afterwards.
            showDialog.value = false
            focusManager.clearFocus()
        }
    }
}
