package app.form

import androidx.compose.runtime.snapshots.SnapshotStateMap
import tech.talvodor.commons.oak.data.BlockFieldItem
import tech.talvodor.commons.oak.data.FieldError

/**
 * Hands onSubmit a FormProviderData built from this form's state. isLoading and isSent are fixed
 * at construction, so they show the state when this action was made.
 */
internal class FormSubmitAction(
    private val onSubmit: (FormProviderData) -> Unit,
    private val fields: List<BlockFieldItem>,
    private val values: SnapshotStateMap<String, Any>,
    private val errors: SnapshotStateMap<String, Boolean>,
    private val items: List<FieldError>?,
    private val isLoading: Boolean,
    private val isSent: Boolean,
    private val onSuccess: (Boolean) -> Unit,
    private val onError: (Boolean) -> Unit,
    private val onEvent: (List<FieldError>?) -> Unit,
    private val formId: String?,
) : () -> Unit {

    override fun invoke() {
        val textChangeListener = TextChangeHandler(items, onEvent, values, errors)
        val requiredToggle = { item: BlockFieldItem, isRequired: Boolean ->
            updateToggleField(items, onEvent, values, errors, item, isRequired)
        }
        // A new action with the same arguments, so calling data.onSubmit submits again through
        // this same path.
        val submitAction = FormSubmitAction(
            onSubmit = onSubmit,
            fields = fields,
            values = values,
            errors = errors,
            items = items,
            isLoading = isLoading,
            isSent = isSent,
            onSuccess = onSuccess,
            onError = onError,
            onEvent = onEvent,
            formId = formId,
        )
        val fieldValue = { field: BlockFieldItem -> getFieldValue(values, field) }
        val validationErrors = ValidationErrorsReference(errors)
        val formTextReplacers = FormTextReplacersReference(values, fields)
        val validator = FormFieldValidator(values, errors)

        // The helpers and data all hold the same values and errors map instances passed in, not
        // copies.
        val data = FormProviderData(
            fields = fields,
            values = values,
            valid = errors,
            errors = items,
            isLoading = isLoading,
            isSent = isSent,
            onTextChange = textChangeListener,
            onToggle = requiredToggle,
            onSubmit = submitAction,
            setLoading = onSuccess,
            setSent = onError,
            setErrors = onEvent,
            getFieldValue = fieldValue,
            getValidationErrors = validationErrors,
            getFormTextReplacers = formTextReplacers,
            validateTextField = validator,
            dateFormat = formId,
        )

        onSubmit(data)
    }
}
