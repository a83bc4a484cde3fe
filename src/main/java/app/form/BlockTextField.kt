/*
 * Builds the form's text inputs in Compose. BlockTextField reads the field block and the form
 * state from composition locals and finds the value and error stored for the field's key. It sets
 * up an OutlinedTextField for the fieldType, sends each edit to the form's onTextChange callback,
 * and shows a translated error message below the field. FieldLabel and FieldPlaceholder fill the
 * label and placeholder slots.
 */
package app.form

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import commons.CommonsLocals
import commons.TranslatedText
import formatting.PhoneNumberVisualTransformation
import oak.util.BlockUtils
import oak.util.toStyledModifier
import tech.talvodor.commons.oak.data.BlockFieldItem

/**
 * Renders one form field from the block held in LocalBlockData, reading values, errors and the
 * change callback from the form data in LocalFormData. The cast throws if a different block type
 * is installed.
 */
@Composable
internal fun BlockTextField() {
    val (block, _, palette, _, paletteStyles) = CommonsLocals.LocalBlockData.current
    val field = block as BlockFieldItem

    val formData = CommonsLocals.LocalFormData.current
    // These components are taken by position, so reordering the form data's components would
    // silently bind the wrong values.
    val (_, values, _, errors, isLoading, isSent, onTextChange) = formData

    // Password visibility state
    val passwordVisible = remember { mutableStateOf(false) }

    // Get field value and error
    val fieldValue = (values[field.fieldKey ?: "unknown"] as String?).orEmpty()
    // When errors is null the field has no error; when fieldKey is null it matches errors whose
    // key is also null, while the value lookup above uses "unknown".
    val fieldError = errors?.firstOrNull { it.fieldKey == field.fieldKey }

    // Apply effects for field events
    LaunchedEffect(Unit) {
        // The Unit key runs this once when the field enters composition, with the fieldValue held
        // at that moment; later edits do not restart it.
        BlockTextChangeEffect(fieldValue, formData, field)
    }

    // Where we are building our field
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The transparent background and full width come after the styled modifier, so they are
        // applied after its settings.
        val finalModifier = Modifier
            .toStyledModifier(
                field.settings,
                field.styles,
                palette = palette,
                cssVariables = paletteStyles
            )
            .background(Color.Transparent)
            .fillMaxWidth()

        // Only the unfocused container colour is changed: it becomes the parsed backgroundColor
        // hex, or the theme surface when that is null.
        val colors = OutlinedTextFieldDefaults.colors().copy(
            unfocusedContainerColor = when (val backgroundColorHex = field.styles?.backgroundColor) {
                null -> MaterialTheme.colorScheme.surface
                else -> BlockUtils.parseColor(backgroundColorHex)
            }
        )

        // Field configuration based on type
        val isMultiline = field.fieldType == "multiline"
        val singleLine = !isMultiline
        // A multiline field shows 5 to 10 lines and scrolls past 10; every other type stays on one
        // line.
        val maxLines = if (isMultiline) 10 else 1
        val minLines = if (isMultiline) 5 else 1
        // Editing is blocked while the form is loading and after it has been sent.
        val isEnabled = !isLoading && !isSent

        // Configure transformations based on field type
        val visualTransformation = when (field.fieldType) {
            "phone" -> PhoneNumberVisualTransformation()
            "password" -> if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation()
            else -> VisualTransformation.None
        }

        // Configure keyboard type based on field type
        val keyboardType = when (field.fieldType) {
            "email" -> KeyboardType.Email
            "phone" -> KeyboardType.Phone
            "password" -> KeyboardType.Password
            else -> KeyboardType.Text
        }

        // Only the keyboard type differs from the defaults. The phone transformation changes only
        // what is displayed, so onTextChange still receives the raw digits.
        val keyboardOptions = KeyboardOptions.Default.copy(keyboardType = keyboardType)

        // Render the appropriate field type
        OutlinedTextField(
            value = fieldValue,
            onValueChange = { onTextChange(field, it) },
            modifier = finalModifier,
            enabled = isEnabled,
            label = { FieldLabel(field) },
            placeholder = { FieldPlaceholder(field) },
            trailingIcon = { PasswordVisibilityToggle(field, passwordVisible).visibilityToggleContent() },
            isError = fieldError != null,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            singleLine = singleLine,
            maxLines = maxLines,
            minLines = minLines,
            colors = colors
        )

        // Display error message if present
        fieldError?.let { error ->
            TranslatedText(
                textKey = error.message.orEmpty(),
                modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * The field's label, or its name when the label is empty; shared by the text, select and date
 * fields.
 */
@Composable
internal fun FieldLabel(field: BlockFieldItem) {
    // An empty or null label falls back to fieldName, and then to "": a label of "" with the name
    // "email" shows "email".
    Text(text = (if (field.fieldLabel.isNullOrEmpty()) field.fieldName else field.fieldLabel) ?: "")
}

/**
 * A null placeholder still composes an empty Text in the slot.
 */
@Composable
internal fun FieldPlaceholder(field: BlockFieldItem) {
    Text(text = field.fieldPlaceholder ?: "")
}
