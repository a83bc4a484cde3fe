/*
 * Shows an icon button only for password fields, and each press flips the caller-owned
 * visibleState flag, which the caller can read to decide whether the text is shown.
 */
package app.form

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import tech.talvodor.commons.oak.data.BlockFieldItem

/**
 * Icon button that toggles password visibility for password fields.
 */
internal class PasswordVisibilityToggle(
    private val fieldItem: BlockFieldItem,
    private val visibleState: MutableState<Boolean>
) {
    @Composable
    fun visibilityToggleContent() {
        // Any other field type composes nothing, so this can be used on every field.
        if (fieldItem.fieldType == "password") {
            IconButton(
                onClick = { togglePasswordVisibility(visibleState) },
                content = { VisibilityIconContent(visibleState).invoke(currentComposer, 0) }
            )
        }
    }

    /**
     * Flips the password visibility flag.
     */
    private fun togglePasswordVisibility(visibleState: MutableState<Boolean>) {
        visibleState.value = !visibleState.value
    }
}
