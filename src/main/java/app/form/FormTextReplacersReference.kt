package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockFieldItem

/**
 * Binds a form state and replacer list so text replacements can be recomputed on demand.
 */
internal class FormTextReplacersReference(
    private val formState: SnapshotStateMap<String, Any>,
    private val replacerList: List<BlockFieldItem>?,
) : () -> Map<String, String> {
    override fun invoke(): Map<String, String> {
        return buildFieldReplacers(formState, replacerList)
    }
}
