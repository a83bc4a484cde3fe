/*
 * Handles a boolean field change. It passes the captured errors, setErrors and both shared maps,
 * together with the field and its new state, to updateToggleField. This matches the onToggle
 * signature in FormProviderData.
 */
package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockFieldItem
import tech.talvodor.commons.oak.data.FieldError

class ToggleHandler(
    val errors: List<FieldError>?,
    val setErrors: (errors: List<FieldError>?) -> Unit,
    val values: SnapshotStateMap<String, Any>,
    val valid: SnapshotStateMap<String, Boolean>,
) : (BlockFieldItem, Boolean) -> Unit {
    override fun invoke(field: BlockFieldItem, value: Boolean) {
        updateToggleField(errors, setErrors, values, valid, field, value)
    }
}
