/*
 * Handles a text edit. It clears the errors if any were captured, stores the text under the field
 * key, and then revalidates that field against the shared maps.
 */
package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockFieldItem
import tech.talvodor.commons.oak.data.FieldError

class TextChangeHandler(
    val errors: List<FieldError>?,
    val setErrors: (errors: List<FieldError>?) -> Unit,
    val values: SnapshotStateMap<String, Any>,
    val valid: SnapshotStateMap<String, Boolean>,
) : (BlockFieldItem, String) -> Unit {
    override fun invoke(field: BlockFieldItem, value: String) {
        // Editing a field clears the current errors
        if(errors != null) setErrors(null)
        // Fields without a key all share the "unknown" entry, so each one overwrites the last.
        values[field.fieldKey ?: "unknown"] = value
        validateTextField(values, valid, field, value)
    }
}
