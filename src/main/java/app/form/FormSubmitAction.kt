/*
 * Assembles a FormProviderData from the captured fields, the shared value and validity maps, the
 * state flags and the setters, then passes it to the onSubmit callback. The class is itself a
 * no-argument function, so an instance can fill the onSubmit slot of the data it builds.
 * isLoading, isSent and errors are fixed when the object is constructed, so each invoke reflects
 * those captured values, not live state.
 */
package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockFieldItem
import tech.talvodor.commons.oak.data.FieldError

internal class FormSubmitAction(
    private val onSubmit: (FormProviderData) -> Unit,
    private val fields: List<BlockFieldItem>,
    private val values: SnapshotStateMap<String, Any>,
    private val valid: SnapshotStateMap<String, Boolean>,
    private val errors: List<FieldError>?,
    private val isLoading: Boolean,
    private val isSent: Boolean,
    private val setLoading: (Boolean) -> Unit,
    private val setSent: (Boolean) -> Unit,
    private val setErrors: (List<FieldError>?) -> Unit,
    private val dateFormat: String?,
) : () -> Unit {

    /**
     * Every call builds new helper objects; nothing is cached between calls.
     */
    override fun invoke() {
        val textChangeListener = TextChangeHandler(errors, setErrors, values, valid)
        val onToggle = { field: BlockFieldItem, checked: Boolean ->
            updateToggleField(errors, setErrors, values, valid, field, checked)
        }
        // A new instance with the same arguments, so calling data.onSubmit repeats this whole
        // build and calls onSubmit again with fresh data.
        val submitAction = FormSubmitAction(
            onSubmit = onSubmit,
            fields = fields,
            values = values,
            valid = valid,
            errors = errors,
            isLoading = isLoading,
            isSent = isSent,
            setLoading = setLoading,
            setSent = setSent,
            setErrors = setErrors,
            dateFormat = dateFormat,
        )
        val fieldValue = { field: BlockFieldItem -> getFieldValue(values, field) }
        val validationErrors = ValidationErrorsReference(valid)
        val formTextReplacers = FormTextReplacersReference(values, fields)
        val validator = FormFieldValidator(values, valid)

        // The helpers and data all hold the same values and valid map instances passed in, not
        // copies.
        val data = FormProviderData(
            fields = fields,
            values = values,
            valid = valid,
            errors = errors,
            isLoading = isLoading,
            isSent = isSent,
            onTextChange = textChangeListener,
            onToggle = onToggle,
            onSubmit = submitAction,
            setLoading = setLoading,
            setSent = setSent,
            setErrors = setErrors,
            getFieldValue = fieldValue,
            getValidationErrors = validationErrors,
            getFormTextReplacers = formTextReplacers,
            validateTextField = validator,
            dateFormat = dateFormat,
        )

        // No loading or sent flag is set here; the callback receives the setters to do that
        // itself.
        onSubmit(data)
    }
}
