package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockItem
import tech.talvodor.commons.oak.data.FieldError

/**
 * Binds the validity map so validation can later be run for any list of fields.
 */
internal class ValidationErrorsReference(
    private val valid: SnapshotStateMap<String, Boolean>,
) : (List<BlockItem>) -> List<FieldError> {
    override fun invoke(fields: List<BlockItem>): List<FieldError> {
        return findValidationErrors(valid, fields)
    }
}
