/*
 * Binds the values and valid maps to validateTextField so it can be stored as
 * FormProviderData.validateTextField. A null value is passed through as is.
 */
package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockFieldItem

class TextFieldValidator(
    val values: SnapshotStateMap<String, Any>,
    val valid: SnapshotStateMap<String, Boolean>,
) : (BlockFieldItem, String?) -> Unit {
    override fun invoke(field: BlockFieldItem, value: String?) {
        validateTextField(values, valid, field, value)
    }
}
