package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockItem
import tech.talvodor.commons.oak.data.FieldError

/**
 * Binds a form state map so validation can later be run for any list of field keys.
 */
internal class ValidationErrorsReference(
    private val formState: SnapshotStateMap<String, Boolean>,
) : (List<BlockItem>) -> List<FieldError> {
    override fun invoke(fieldKeys: List<BlockItem>): List<FieldError> {
        return findValidationErrors(formState, fieldKeys)
    }
}
