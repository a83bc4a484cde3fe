/*
 * Binds a values map and a field list to buildFieldReplacers, giving the no-argument function that
 * getFormTextReplacers expects. Each call runs buildFieldReplacers again on the current values.
 */
package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockFieldItem

class FormTextReplacersGetter(
    val values: SnapshotStateMap<String, Any>,
    val fields: List<BlockFieldItem>?,
) : () -> Map<String, String> {
    override fun invoke(): Map<String, String> {
        return buildFieldReplacers(values, fields)
    }
}
