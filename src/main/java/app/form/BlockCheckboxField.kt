/*
 * Renders a checkbox form field as a styled, full-width column: a row holding the checkbox and its
 * label, followed by an error message when the form reports one for this field. The block item and
 * palette come from LocalBlockData, and the values, errors, loading and sent flags and the
 * onToggle callback come from LocalFormData. Both the row and the checkbox send changes to
 * form.onToggle, so the checked state shown only changes once the form updates its values map.
 */
package app.form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import commons.CommonsLocals.LocalBlockData
import commons.CommonsLocals.LocalFormData
import commons.TranslatedText
import oak.util.toStyledModifier
import tech.talvodor.commons.oak.data.BlockCheckboxFieldItem
import tech.talvodor.commons.oak.data.FieldError

@Composable
fun BlockCheckboxField() {
    val blockData: BlockProviderData = LocalBlockData.current
    // The cast throws if the current block is not a BlockCheckboxFieldItem, so this composable
    // only works for that block type.
    val block = blockData.block as BlockCheckboxFieldItem
    val form = LocalFormData.current
    // Takes the first error whose fieldKey matches; a null error list or no match leaves
    // fieldError null, and no error text is shown.
    val fieldError: FieldError? = form.errors?.find { it.fieldKey == block.fieldKey }

    // A null fieldKey is looked up as "unknown", and a missing or null entry counts as unchecked.
    val checked = (form.values[block.fieldKey ?: "unknown"] as Boolean?) ?: false
    // Row and box are off while the form is loading or sent.
    val isEnabled = !form.isLoading && !form.isSent

    val modifier = Modifier.toStyledModifier(
            settings = block.settings,
            styles = block.styles,
            palette = blockData.palette,
            cssVariables = blockData.paletteStyles,
        ).fillMaxWidth().padding(0.dp)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .toggleable(
                    value = checked,
                    enabled = isEnabled,
                    role = Role.Checkbox,
                    onValueChange = { form.onToggle(block, it) },
                )
                .padding(horizontal = 0.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Turning enforcement off stops the checkbox from growing to the minimum touch size;
            // the toggleable row already gives the whole line a touch target.
            CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                Checkbox(checked = checked, onCheckedChange = { form.onToggle(block, it) }, enabled = isEnabled)
            }

            // An empty or null fieldLabel falls back to fieldName, and if that is null too, an
            // empty label is shown.
            val label = if (block.fieldLabel.isNullOrEmpty()) block.fieldName else block.fieldLabel
            Text(text = label ?: "")

        }
        if (fieldError != null) {
            TranslatedText(
                textKey = fieldError.message.orEmpty(),
                modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
