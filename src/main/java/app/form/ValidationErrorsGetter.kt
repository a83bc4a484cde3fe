package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockFieldItem

/**
 * Binds getValidationErrors to the shared valid map, so the result reflects validation state at
 * call time.
 */
class ValidationErrorsGetter(val valid: SnapshotStateMap<String, Boolean>) : (List<BlockFieldItem>) -> List<String> {
    override fun invoke(fields: List<BlockFieldItem>): List<String> {
        return getValidationErrors(valid, fields)
    }
}
