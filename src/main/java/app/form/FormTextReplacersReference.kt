package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockFieldItem

/**
 * Binds the values map and field list so text replacements can be recomputed on demand.
 */
internal class FormTextReplacersReference(
    private val values: SnapshotStateMap<String, Any>,
    private val fields: List<BlockFieldItem>?,
) : () -> Map<String, String> {
    override fun invoke(): Map<String, String> {
        return buildFieldReplacers(values, fields)
    }
}
