/*
 * Wraps validateTextField as a function object over a form's value and validity maps, so it can be
 * passed as a (field, value) callback.
 */
package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockFieldItem

internal class FormFieldValidator(
    val values: SnapshotStateMap<String, Any>,
    val validity: SnapshotStateMap<String, Boolean>,
) : (BlockFieldItem, String?) -> Unit {
    override fun invoke(field: BlockFieldItem, value: String?) {
        validateTextField(values, validity, field, value)
    }
}
