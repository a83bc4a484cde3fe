/*
 * Carries a form's state and callbacks as one value: the field definitions, shared snapshot maps
 * of values and validity, error and status flags, and the actions that change them. Every callback
 * defaults to a no-op or an empty result, so a default instance does nothing when its callbacks
 * are called.
 */
package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockFieldItem
import tech.talvodor.commons.oak.data.BlockItem
import tech.talvodor.commons.oak.data.FieldError

data class FormProviderData(
    val fields: List<BlockFieldItem>? = null,
    val values: SnapshotStateMap<String, Any> = SnapshotStateMap(),
    val valid: SnapshotStateMap<String, Boolean> = SnapshotStateMap(),
    val errors: List<FieldError>? = null,
    val isLoading: Boolean = false,
    val isSent: Boolean = false,
    val onTextChange: (field: BlockFieldItem, value: String) -> Unit = { _, _ -> },
    val onToggle: (field: BlockFieldItem, value: Boolean) -> Unit = { _, _ -> },
    val onSubmit: () -> Unit = {},
    val setLoading: (isLoading: Boolean) -> Unit = {},
    val setSent: (isSent: Boolean) -> Unit = {},
    val setErrors: (errors: List<FieldError>?) -> Unit = {},
    val getFieldValue: (field: BlockFieldItem) -> String = { "" },
    val getValidationErrors: (fields: List<BlockItem>) -> List<FieldError> = { emptyList() },
    val getFormTextReplacers: () -> Map<String, String> = { emptyMap() },
    val validateTextField: (field: BlockFieldItem, value: String?) -> Unit = { _, _ -> },
    val dateFormat: String? = null,
)
