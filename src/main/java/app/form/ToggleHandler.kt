package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockFieldItem

/**
 * Toggle callback that forwards to onToggle with the captured errors snapshot and the shared maps.
 */
class ToggleHandler(
    val errors: List<String>?,
    val setErrors: (errors: List<String>?) -> Unit,
    val values: SnapshotStateMap<String, String>,
    val valid: SnapshotStateMap<String, Boolean>,
) : (BlockFieldItem, Boolean) -> Unit {
    override fun invoke(field: BlockFieldItem, value: Boolean) {
        onToggle(errors, setErrors, values, valid, field, value)
    }
}
