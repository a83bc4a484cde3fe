/*
 * Renders a caller-owned DatePickerState as a Material DatePicker in a dialog's column body, with
 * the mode toggle hidden.
 */
package app.form

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.Composable

class DatePickerDialogContent(val datePickerState: DatePickerState) {
    @Composable
    fun ColumnScope.content() {
        DatePicker(
            state = datePickerState,
            showModeToggle = false
        )
    }
}
