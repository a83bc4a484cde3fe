/*
 * Binds getFieldValue to one values map so it can serve as FormProviderData.getFieldValue.
 */
package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockFieldItem

class FieldValueGetter(val values: SnapshotStateMap<String, Any>) : (BlockFieldItem) -> String {
    override fun invoke(field: BlockFieldItem): String {
        return getFieldValue(values, field)
    }
}
