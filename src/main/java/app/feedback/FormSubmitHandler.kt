/*
 * Handles a form submission as a function value that takes the form state, in three ordered
 * stages. Local validation runs first, then a submit event whose listeners may return field
 * errors, then an optional send through the paywall view model. Loading is set at the start and
 * cleared on each exit shown, and any errors found are stored on the form state. When submission
 * goes through, both the form's sent flag and the shared submitted state become true.
 */
package app.feedback

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.form.FormProviderData
import app.keywords.ContentKeywords
import app.paywall.PaywallViewModel
import app.viewmodel.ViewModelProviderData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import oak.util.BlockUtils
import paywall.AppProviderData
import tech.talvodor.access.PaywallEvents
import tech.talvodor.access.network.responses.PaywallResponse
import tech.talvodor.commons.oak.data.FieldError

internal class FormSubmitHandler(
    private val viewModel: ViewModelProviderData,
    private val keyboardController: SoftwareKeyboardController?,
    private val scope: CoroutineScope,
    private val appData: AppProviderData,
    private val response: PaywallResponse,
    private val submitter: PaywallViewModel?,
    private val submitted: MutableState<Boolean>,
) : (FormProviderData) -> Unit {

    override fun invoke(formState: FormProviderData) {
        formState.setLoading(true)
        // With no form, the field list is empty, so validation runs over nothing.
        val formFields = viewModel.paywallData.form?.fields ?: emptyList()
        val fields = BlockUtils.filterBlocksByType(ContentKeywords.formFieldTypes, formFields)
        val errors = formState.getValidationErrors(fields)

        // Local errors return before any coroutine is launched, so no event is emitted.
        if (errors.isNotEmpty()) {
            formState.setLoading(false)
            formState.setErrors(errors)
            return
        }

        // Clears errors left from an earlier attempt before the asynchronous part begins.
        formState.setErrors(null)
        keyboardController?.hide()

        scope.launch {
            // A missing config or event bus yields an empty list, which counts as no errors.
            val results = appData.paywallDataConfig?.events?.emitOnIo(
                PaywallEvents.FORM_SUBMIT,
                mapOf(
                    "name" to (response.form?.name ?: ""),
                    "fields" to fields,
                    "widget" to response.action,
                    "actionName" to response.actionName,
                    "values" to formState.values,
                    "valid" to formState.valid
                )
            ) ?: emptyList()

            // Keeps FieldError items from any list results; for example [listOf(e1), "x",
            // listOf(e2, 5)] gives [e1, e2].
            val errorsFromEvents = results
                .filterIsInstance<List<*>>()
                .flatten()
                .filterIsInstance<FieldError>()

            if (errorsFromEvents.isNotEmpty()) {
                formState.setLoading(false)
                formState.setErrors(errorsFromEvents)
                return@launch
            }

            // With no submitter the form counts as sent without sending values anywhere.
            val submission: PaywallViewModel = submitter ?: run {
                formState.setLoading(false)
                formState.setSent(true)
                submitted.value = true
                return@launch
            }

            val deferred = submission.sendFieldsAsync(formState.values)
            // A null deferred is handled the same way as a missing submitter.
            if (deferred == null) {
                formState.setLoading(false)
                formState.setSent(true)
                submitted.value = true
                return@launch
            }

            // Waits for the send to complete before marking the form sent.
            val formResponse = deferred.await()
            formState.setLoading(false)
            formState.setSent(true)
            submitted.value = true
        }
    }
}
