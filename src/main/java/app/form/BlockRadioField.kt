/*
 * Draws a form field as a group of radio rows, one per field option, and shows any validation
 * error for the field below them. The block comes from LocalBlockData and the form state from
 * LocalFormData. An option counts as selected when its value equals the value the form holds under
 * the block's field key. Tapping a row sends that option's value to the form's onTextChange.
 */
package app.form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import commons.LocalBlockData
import commons.LocalFormData
import commons.TranslatedText

import oak.util.toStyledModifier

import tech.talvodor.commons.oak.data.BlockRadioFieldItem
import tech.talvodor.commons.oak.data.FormFieldOption

@Composable
internal fun BlockRadioField() {
    val blockContext = LocalBlockData.current
    // The cast throws if the provided block is not a BlockRadioFieldItem, so this composable must
    // only be used for radio blocks.
    val block = blockContext.block as BlockRadioFieldItem

    val formContext = LocalFormData.current
    // Errors may be null. Otherwise the first error whose fieldKey equals the block's fieldKey is
    // used, even if several match.
    val error = formContext.errors?.find { it.fieldKey == block.fieldKey }
    // A null fieldKey is looked up as "unknown", and a missing entry becomes "". In that case no
    // option shows as selected unless one has the value "".
    val value = formContext.values[block.fieldKey ?: "unknown"] ?: ""
    // Options stay clickable only while the form is neither loading nor sent.
    val isEnabled = !formContext.isLoading && !formContext.isSent

    Column(
        modifier = Modifier.toStyledModifier(block.settings, block.styles, palette = blockContext.palette, cssVariables = blockContext.paletteStyles).fillMaxWidth().selectableGroup(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        block.fieldOptions.forEach { option ->
            val isSelected = value == option.value

            // The whole row is the selectable target, so a tap on the label also selects the
            // option. Row and button are disabled while the form is loading or sent.
            Row(
                modifier = Modifier.fillMaxWidth().selectable(isSelected, enabled = isEnabled, onClick = { option.select(formContext, block) }, role = Role.RadioButton).padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With onClick set to null, the button does not take clicks itself, so each tap is
                // handled once, by the row's selectable.
                RadioButton(
                    selected = value == option.value,
                    enabled = isEnabled,
                    onClick = null,
                    modifier = Modifier.padding(0.dp),
                )

                Text(
                    text = option.title,
                )
            }
        }
        // The error message is passed as a translation key, and a null message becomes "".
        error?.also {
            TranslatedText(
                textKey = it.message ?: "",
                modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * The form gets the whole block along with this option's value, so it can store the value under
 * that block's field.
 */
private fun FormFieldOption.select(formContext: FormProviderData, block: BlockRadioFieldItem) {
    formContext.onTextChange(block, this.value)
}
