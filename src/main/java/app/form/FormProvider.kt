/*
 * Holds a form's state in Compose and hands it, with callbacks that change it, to the content
 * through LocalFormData. Field values keyed by fieldKey live in one snapshot map, a second map
 * records whether each key passed validation, and plain states hold a list of field errors plus
 * the sent and loading flags. The handler objects remembered here receive these maps and setters,
 * and FormFieldValidator calls validateTextField. The top-level functions below do the per-field
 * work: they write validity, read it back for required fields, and turn values into text
 * substitutions.
 */
package app.form

import android.util.Patterns
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import commons.LocalFormData
import tech.talvodor.commons.oak.data.BaseFieldError
import tech.talvodor.commons.oak.data.BlockCheckboxFieldItem
import tech.talvodor.commons.oak.data.BlockFieldItem
import tech.talvodor.commons.oak.data.BlockItem
import tech.talvodor.commons.oak.data.FieldError

@Composable
public fun FormProvider(
    onSubmit: (data: FormProviderData) -> Unit,
    dateFormat: String? = null,
    fields: List<BlockFieldItem>? = null,
    content: @Composable () -> Unit
) {
    // Rebuilt when fields changes; every field gets a key, seeded with its value or an empty
    // string (a checkbox with a Boolean, the type its toggles store). A null fieldKey throws here.
    val values = remember(fields) {
        // For a checkbox, only a fieldValue of "true" in any letter case seeds true; "TRUE" gives
        // true, while "yes" or null give false.
        mutableStateMapOf<String, Any>().also { map ->
            fields?.forEach { field ->
                map[field.fieldKey!!] = if (field is BlockCheckboxFieldItem) field.fieldValue.toBoolean() else field.fieldValue ?: ""
            }
        }
    }
    // Unkeyed, so the same validity map is kept when fields changes; it starts empty and gains an
    // entry only when a field is validated or toggled.
    val validity = remember { mutableStateMapOf<String, Boolean>() }
    // Each state is split into its current value and its setter, and both are passed on
    // separately.
    val (errors, setErrors) = remember { mutableStateOf<List<FieldError>?>(null) }
    val (sent, setSent) = remember { mutableStateOf(false) }
    val (loading, setLoading) = remember { mutableStateOf(false) }

    // Keyed on errors, so a new handler is built whenever the error list changes and always holds
    // the current list.
    val onTextChange: (BlockFieldItem, String) -> Unit = remember(errors, setErrors, values) {
        TextChangeHandler(
            values = values,
            errors = errors,
            setErrors = setErrors,
            valid = validity
        )
    }

    val onToggleChange: (BlockFieldItem, Boolean) -> Unit = remember(errors, setErrors, values) {
        ToggleHandler(
            values = values,
            errors = errors,
            setErrors = setErrors,
            valid = validity
        )
    }

    // Keyed on sent and loading as well, so the submit callback is rebuilt each time either flag
    // flips and never sees stale flags.
    val onSubmit: () -> Unit = remember(
        onSubmit,
        fields,
        values,
        errors,
        sent,
        loading,
        setErrors,
        setSent,
        setLoading,
        dateFormat
    ) {
        SubmitHandler(
            onSubmit = onSubmit,
            fields = fields,
            values = values,
            valid = validity,
            errors = errors,
            isSent = sent,
            isLoading = loading,
            setSent = setSent,
            setLoading = setLoading,
            setErrors = setErrors,
            dateFormat = dateFormat
        )
    }

    val getValue = remember(values) {
        FieldValueGetter(values)
    }

    // No keys are needed because the validity map instance is created once and never replaced.
    val getValidationErrors = remember {
        ValidationErrorsGetter(validity)
    }

    val getReplacers = remember(fields, values) {
        FormTextReplacersGetter(values, fields)
    }

    val validateTextField: (BlockFieldItem, String?) -> Unit = remember(values) {
        FormFieldValidator(values = values, validity = validity)
    }

    // A new FormProviderData is built on every recomposition, carrying the latest values of
    // errors, sent and loading.
    CompositionLocalProvider(
        LocalFormData provides FormProviderData(
            fields = fields,
            values = values,
            valid = validity,
            errors = errors,
            isSent = sent,
            isLoading = loading,
            onTextChange = onTextChange,
            onToggle = onToggleChange,
            onSubmit = onSubmit,
            setSent = setSent,
            setLoading = setLoading,
            setErrors = setErrors,
            getFieldValue = getValue,
            getValidationErrors = getValidationErrors,
            getFormTextReplacers = getReplacers,
            validateTextField = validateTextField,
            dateFormat = dateFormat
        ),
        content = content
    )
}

/**
 * Toggle fields store a Boolean, which is given as its text, "true" or "false".
 */
internal fun getFieldValue(values: SnapshotStateMap<String, Any>, field: BlockFieldItem): String =
    values[field.fieldKey ?: "unknown"]?.toString() ?: ""

internal fun validateTextField(
    values: SnapshotStateMap<String, Any>,
    validity: SnapshotStateMap<String, Boolean>,
    field: BlockFieldItem,
    value: String?,
) {
    // Without an explicit value, the currently stored one is validated
    val text = value ?: (values[field.fieldKey ?: "unknown"] as String? ?: "")
    // A null fieldRequired counts as required here, since only an explicit false skips the
    // non-empty check. For example, a required field with text "" becomes false.
    validity[field.fieldKey ?: "unknown"] = field.fieldRequired == false || text.isNotEmpty()
    // This runs even for optional fields. An optional email field left empty ends up false,
    // because "" does not match the address pattern, and "abc" fails the same way even after
    // passing the non-empty check.
    if (field.fieldType == "email" && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
        validity[field.fieldKey ?: "unknown"] = false
    }
}

internal fun updateToggleField(
    errors: List<FieldError>?,
    setErrors: (List<FieldError>?) -> Unit,
    values: SnapshotStateMap<String, Any>,
    validity: SnapshotStateMap<String, Boolean>,
    field: BlockFieldItem,
    checked: Boolean,
) {
    // The error list is cleared on any toggle, and setErrors is called only when there is
    // something to clear.
    if (errors != null) {
        setErrors(null)
    }
    // A Boolean is stored, not text, so getFieldValue later reads it as "true" or "false".
    values[field.fieldKey ?: "unknown"] = checked
    // Optional toggles are always valid
    validity[field.fieldKey ?: "unknown"] = if (field.fieldRequired == false) true else checked
}

internal fun findValidationErrors(
    validity: SnapshotStateMap<String, Boolean>,
    fields: List<BlockItem>,
): ArrayList<BaseFieldError> {
    val errors = ArrayList<BaseFieldError>()
    // Only fields whose fieldRequired is true are checked here; a null fieldRequired is treated as
    // optional, unlike in validateTextField.
    val requiredFields = fields.filter { it is BlockFieldItem && (it.fieldRequired ?: false) }
    for (item in requiredFields) {
        // A key with no validity entry counts as invalid, so a required field that was never
        // validated or toggled still produces an error.
        if (item is BlockFieldItem && validity[item.fieldKey] != true) {
            errors.add(
                BaseFieldError(
                    item.fieldKey ?: "unknown",
                    if (item.fieldType == "email") "form_email_error" else "form_empty_error"
                )
            )
        }
    }
    // The list is empty when every required field is valid.
    return errors
}

/**
 * Each key has the form "field:" plus fieldKey, so a field "name" holding "Ann" maps "field:name"
 * to "Ann". A null fieldKey gives "field:null", and with duplicate keys the last field wins.
 */
internal fun buildFieldReplacers(
    values: SnapshotStateMap<String, Any>,
    fields: List<BlockFieldItem>?,
): Map<String, String> =
    fields?.associate { field -> "field:${field.fieldKey}" to getFieldValue(values, field) } ?: emptyMap()
