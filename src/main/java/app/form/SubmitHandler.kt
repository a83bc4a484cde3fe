/*
 * Turns a submit action into a call of onSubmit with a complete FormProviderData built from the
 * captured state. The new data shares the same values and valid maps, so edits made through its
 * callbacks land in the maps this handler holds. Its onSubmit is a fresh SubmitHandler with the
 * same arguments, so submitting again repeats this step. Its onTextChange inlines the steps of
 * TextChangeHandler.
 */
package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockFieldItem
import tech.talvodor.commons.oak.data.FieldError

class SubmitHandler(
    val onSubmit: (FormProviderData) -> Unit,
    val fields: List<BlockFieldItem>?,
    val values: SnapshotStateMap<String, Any>,
    val valid: SnapshotStateMap<String, Boolean>,
    val errors: List<FieldError>?,
    val isLoading: Boolean,
    val isSent: Boolean,
    val setLoading: (isLoading: Boolean) -> Unit,
    val setSent: (isSent: Boolean) -> Unit,
    val setErrors: (errors: List<FieldError>?) -> Unit,
    val dateFormat: String?,
) : () -> Unit {
    override fun invoke() {
        // errors, isLoading and isSent are the values captured when this handler was built. Later
        // setErrors, setLoading or setSent calls do not change what this call passes on.
        onSubmit.invoke(
            FormProviderData(
                fields = fields,
                values = values,
                valid = valid,
                errors = errors,
                isLoading = isLoading,
                isSent = isSent,
                onTextChange = { field, value ->
                    if(errors != null) setErrors(null)
                    values[field.fieldKey ?: "unknown"] = value
                    validateTextField(values, valid, field, value)
                },
                onToggle = ToggleHandler(errors, setErrors, values, valid),
                onSubmit = SubmitHandler(onSubmit, fields, values, valid, errors, isLoading, isSent, setLoading, setSent, setErrors, dateFormat),
                setLoading = setLoading,
                setSent = setSent,
                setErrors = setErrors,
                getFieldValue = FieldValueGetter(values),
                getValidationErrors = ValidationErrorsGetter(valid),
                getFormTextReplacers = FormTextReplacersGetter(values, fields),
                validateTextField = TextFieldValidator(values, valid),
                dateFormat = dateFormat,
            )
        )
    }
}
