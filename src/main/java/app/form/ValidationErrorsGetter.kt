/*
 * Binds the valid map to findValidationErrors, giving the list-to-errors function that
 * FormProviderData.getValidationErrors expects.
 */
package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockItem
import tech.talvodor.commons.oak.data.FieldError

class ValidationErrorsGetter(val valid: SnapshotStateMap<String, Boolean>) : (List<BlockItem>) -> List<FieldError> {
    override fun invoke(fields: List<BlockItem>): List<FieldError> {
        return findValidationErrors(valid, fields)
    }
}
