/*
 * Renders a read-only dropdown for a select-field form block, reading the block and the form state
 * from composition locals. The text field shows the title of the picked option, which is kept only
 * in remembered local state, while the option's value goes to the form through onTextChange.
 * Opening the menu is blocked while the form is loading or already sent. Dismiss requests are
 * ignored, so the menu closes only when an option is picked or the field is toggled again. A form
 * error whose fieldKey matches this field marks the field and shows its message underneath.
 */
package app.form

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import commons.CommonsLocals
import androidx.compose.material3.Text
import commons.TranslatedText
import oak.util.toStyledModifier
import tech.talvodor.commons.oak.data.BlockSelectFieldItem
import tech.talvodor.commons.oak.data.FormFieldOption

/**
 * Composes a select-type dropdown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BlockSelectField() {
    // The cast throws ClassCastException when the provided block is of any other type, so this
    // composable only works for select-field blocks.
    val blockParams = CommonsLocals.LocalBlockData.current
    val selectField = blockParams.block as BlockSelectFieldItem
    val formState = CommonsLocals.LocalFormData.current
    
    // Starts empty and is set only by selectOption, so the field shows no text until an option is
    // picked.
    val selectedText = remember { mutableStateOf("") }
    val menuExpanded = remember { mutableStateOf(false) }
    
    // Null when the form has no errors or none match this field; if several match, only the first
    // is used.
    val fieldError = formState.errors?.firstOrNull { it.fieldKey == selectField.fieldKey }
    
    Column(modifier = Modifier.fillMaxWidth()) {
        ExposedDropdownMenuBox(
            expanded = menuExpanded.value,
            onExpandedChange = { toggleExpanded(formState, menuExpanded, it) },
            modifier = Modifier.fillMaxWidth(),
        ) {
            // menuAnchor positions the menu against this field. Typing does nothing here; the text
            // changes only through selectedText.
            OutlinedTextField(
                value = selectedText.value,
                onValueChange = ::ignoreText,
                modifier = Modifier.toStyledModifier(
                    settings = selectField.settings,
                    styles = selectField.styles,
                    palette = blockParams.palette,
                    cssVariables = blockParams.paletteStyles
                )
                    .menuAnchor()
                    .fillMaxWidth(),
                enabled = !formState.isLoading && !formState.isSent,
                readOnly = true,
                label = { FieldLabel(selectField) },
                placeholder = { FieldPlaceholder(selectField) },
                isError = fieldError != null
            )
            
            ExposedDropdownMenu(
                expanded = menuExpanded.value,
                onDismissRequest = ::noopDismiss
            ) {
                // Builds one item per option, in list order; an empty option list opens an empty
                // menu.
                selectField.fieldOptions.forEach { option ->
                    DropdownMenuItem(
                        text = { Text(text = option.title) },
                        onClick = { selectOption(option, formState, selectField, menuExpanded, selectedText) }
                    )
                }
            }
        }
        
        // A null message is passed on as an empty text key.
        fieldError?.let { error ->
            TranslatedText(
                modifier = Modifier.Companion
                    .padding(top = 4.dp, bottom = 8.dp),
                color = MaterialTheme.colorScheme.error,
                textKey = error.message ?: "",
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Ignores typed text; the field is read-only.
 */
private fun ignoreText(@Suppress("UNUSED_PARAMETER") newText: String) { }

/**
 * Ignores dismiss requests of the menu.
 */
private fun noopDismiss() { }

/**
 * Closes the menu, shows the chosen option's title and reports its value to the form.
 */
private fun selectOption(
    option: FormFieldOption,
    formState: FormProviderData,
    selectField: BlockSelectFieldItem,
    menuExpanded: MutableState<Boolean>,
    selectedText: MutableState<String>
) {
    // The menu is closed before the value is reported, so it is already shut by the time the form
    // receives the value.
    menuExpanded.value = false
    selectedText.value = option.title
    formState.onTextChange(selectField, option.value)
}

/**
 * Toggles the menu unless the form is loading or already sent.
 */
private fun toggleExpanded(formState: FormProviderData, menuExpanded: MutableState<Boolean>, @Suppress("UNUSED_PARAMETER") newExpanded: Boolean) {
    // The requested state is ignored and the current value is flipped instead. For example, a
    // click while the menu is closed opens it.
    if (!formState.isLoading && !formState.isSent) {
        menuExpanded.value = !menuExpanded.value
    }
}
