/*
 * Renders one form block as a date field: a read-only outlined text field showing the form's
 * stored value for the block's field key, plus a date picker dialog. Focusing the field sets a
 * remembered visibility flag that brings up the dialog. Dismissing the dialog resets the flag and
 * clears focus. The picker limits the selectable range only when both bounds are given, and an
 * error for this field, if present, is shown under the text field.
 */
package app.form

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import commons.CommonsLocals
import commons.TranslatedText
import oak.util.BlockUtils
import oak.util.DateRangeSelectableDates
import oak.util.toStyledModifier
import tech.talvodor.commons.oak.data.BlockDateFieldItem
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@Composable
fun BlockDateField() {
    val config = CommonsLocals.LocalBlockData.current
    // The cast throws ClassCastException if this composable is used for another block type.
    val block = config.block as BlockDateFieldItem
    val texts = CommonsLocals.LocalFormData.current
    val values = texts.values
    // A missing key falls back to "unknown", and a missing value shows as an empty string.
    val fieldKey = block.fieldKey ?: "unknown"
    val valueStr = values[fieldKey] as String? ?: ""
    // The match is against block.fieldKey itself, not the "unknown" fallback.
    val error = texts.errors?.find { it.fieldKey == block.fieldKey }
    val focusManager = LocalFocusManager.current
    // The flag is remembered across recompositions and is the only thing that decides whether the
    // dialog is composed.
    val datePickerVisible = remember { mutableStateOf(false) }
    val minDate = block.minDate
    val maxDate = block.maxDate
    // The range is limited only when both bounds are non-empty; if either is null or empty, every
    // date stays selectable.
    val datePickerState = rememberDatePickerState(
        selectableDates = if(minDate != null && minDate.isNotEmpty() && maxDate != null && maxDate.isNotEmpty()) {
            // The pattern expects a literal trailing 'Z' and parses in UTC, as the picker's dates
            // are.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            // Parsing with a ParsePosition returns null instead of throwing on bad input, so a
            // malformed bound yields a null millis value here.
            val minMillis = dateFormat.parse(minDate, ParsePosition(0))?.time
            val maxMillis = dateFormat.parse(maxDate, ParsePosition(0))?.time

            DateRangeSelectableDates(minMillis, maxMillis)
        } else {
            DatePickerDefaults.AllDates
        }
    )
    
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The field is read-only, so its text changes only through the form values it reads, never
        // by typing.
        OutlinedTextField(
            value = valueStr,
            onValueChange = { 
                onTextChanged(it)
            },
            modifier = Modifier.onFocusChanged {
                    // Only gaining focus matters here; losing focus leaves the dialog state
                    // unchanged.
                    onFocusStateChanged(datePickerVisible, it)
                }.toStyledModifier(
                block.settings,
                block.styles,
                palette = config.palette,
                cssVariables = config.paletteStyles
            )
                .background(Color.Transparent)
                .fillMaxWidth(),
            enabled = !texts.isLoading && !texts.isSent,
            readOnly = true,
            label = { FieldLabel(block) },
            placeholder = { FieldPlaceholder(block) },
            isError = error != null,
            singleLine = false,
            colors = OutlinedTextFieldDefaults.colors().copy(
                unfocusedContainerColor = block.styles?.backgroundColor?.let { BlockUtils.parseColor(it) } ?: MaterialTheme.colorScheme.surface,
            )
        )

        if(datePickerVisible.value) {
            DatePickerDialog(
                onDismissRequest = {
                    hideDatePicker(
                        focusManager,
                        datePickerVisible
                    )
                },
                confirmButton = {
                    ConfirmButtonContent(
                        datePickerState,
                        texts,
                        block,
                        focusManager,
                        datePickerVisible
                    ).confirmButton()
                },
                dismissButton = {
                    DismissButtonContent(
                        focusManager,
                        datePickerVisible
                    ).dismissButton()
                }
            ) {
                with(DatePickerDialogContent(datePickerState)) { content() }
            }
        }

        if(error != null) {
            TranslatedText(
                textKey = error.message ?: "",
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 4.dp,
                    end = 0.dp,
                    bottom = 8.dp
                ),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.error
            )
        }
    }
}

/**
 * Only ever sets the flag to true; closing is left to hideDatePicker.
 */
fun onFocusStateChanged(
    datePickerVisible: MutableState<Boolean>,
    focusState: FocusState
) {
    if(focusState.isFocused) {
        datePickerVisible.value = true
    }
}

/**
 * Left empty, since the read-only field never produces typed input.
 */
private fun onTextChanged(
    text: String
) {

}

/**
 * Focus must be cleared as well: onFocusChanged reports changes, so a field that kept focus would
 * give no new focus event and could not reopen the dialog.
 */
private fun hideDatePicker(
    focusManager: FocusManager,
    datePickerVisible: MutableState<Boolean>
) {
    datePickerVisible.value = false
    focusManager.clearFocus()
}
