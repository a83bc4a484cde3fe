package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Binds a form state map so validation can later be run for any list of field keys.
 */
private class ValidationErrorsReference(
    private val formState: SnapshotStateMap<*, *>,
) : (List<*>) -> Any? {
    override fun invoke(fieldKeys: List<*>): Any? {
        return getValidationErrors(formState, fieldKeys)
    }
}
