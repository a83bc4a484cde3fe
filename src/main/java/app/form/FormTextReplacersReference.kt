package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Binds a form state and replacer list so text replacements can be recomputed on demand.
 */
private class FormTextReplacersReference(
    private val formState: SnapshotStateMap<*, *>,
    private val replacerList: List<*>,
) : () -> Any? {
    override fun invoke(): Any? {
        return getFormTextReplacers(formState, replacerList)
    }
}
