package access.advanced

import androidx.compose.runtime.MutableState
import app.form.FormProviderData
import app.paywall.PaywallViewModel
import kotlinx.coroutines.CancellationException
import paywall.AppProviderData
import tech.talvodor.access.PaywallEvents
import tech.talvodor.commons.oak.data.FieldError
import tech.talvodor.access.network.responses.PaywallResponse

internal suspend fun FormSubmitCoroutine(
    appData: AppProviderData,
    response: PaywallResponse,
    fields: ArrayList<*>,
    formState: FormProviderData,
    viewModel: PaywallViewModel?,
    submittedState: MutableState<Boolean>,
) {
    // A null data config or events yields an empty list, so submission then goes straight on to the
    // view model step.
    val sdkErrors = appData.paywallDataConfig?.events?.emitOnIo(
        PaywallEvents.FORM_SUBMIT,
        mapOf(
            "name" to (response.form?.name ?: ""),
            "fields" to fields,
            "widget" to response.action,
            "actionName" to response.actionName,
            "values" to formState.values,
            "valid" to formState.valid,
        )
    ) ?: arrayListOf<Any?>()

    // Null entries are dropped at both levels; any remaining error stops submission before the
    // view model is called.
    val errors = sdkErrors.filterIsInstance<List<FieldError?>>().flatten().filterNotNull()
    if (errors.isNotEmpty()) {
        // Loading is cleared on every exit path so the form never stays stuck loading.
        formState.setLoading(false)
        formState.setErrors(errors)
        return
    }

    if (viewModel == null) {
        formState.setLoading(false)
        formState.setSent(true)
        submittedState.value = true
        return
    }

    val deferred = viewModel.sendFieldsAsync(formState.values)
    // A null deferred is treated like success, as is a missing view model.
    if (deferred == null) {
        formState.setLoading(false)
        formState.setSent(true)
        submittedState.value = true
        return
    }

    // The result of the deferred is not inspected; completion alone marks the form sent. A failed
    // submission clears loading and leaves the form unsent.
    try {
        deferred.await()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        formState.setLoading(false)
        return
    }

    formState.setLoading(false)
    formState.setSent(true)
    submittedState.value = true
}
