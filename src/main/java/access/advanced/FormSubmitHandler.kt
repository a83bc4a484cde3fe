/*
 * Acts as the form's submit callback. It turns loading on and then validates only the form-type
 * blocks. If there are errors, it turns loading off and shows them. Otherwise it clears errors,
 * hides the keyboard and starts FormSubmitCoroutine in the given scope, leaving loading on.
 */
package access.advanced

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.form.FormProviderData
import app.keywords.ContentKeywords
import app.paywall.PaywallViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import oak.util.BlockUtils
import paywall.AppProviderData
import tech.talvodor.access.network.responses.PaywallResponse

/**
 * This is a function object rather than a lambda, so it can be passed directly as `onSubmit` and
 * held by `remember`.
 */
class FormSubmitHandler(
    private val response: PaywallResponse,
    private val keyboardController: SoftwareKeyboardController?,
    private val scope: CoroutineScope,
    private val provider: AppProviderData,
    private val viewModel: PaywallViewModel,
    private val submitted: MutableState<Boolean>
) : (FormProviderData) -> Unit {
        override fun invoke(formData: FormProviderData) {
            formData.setLoading(true)
             val allowedBlocks = ContentKeywords.formFieldTypes
                 // Only blocks of form field types are validated and submitted; an absent form
                 // takes the advanced layout's blocks, as the form shown does.
                 val fields = BlockUtils.filterBlocksByType(
                     allowedBlocks,
                     response.form?.fields ?: response.styles.advanced?.content ?: emptyList()
                 )

                 // The same filtered list is later handed to the submission coroutine, so the
                 // fields that were validated are exactly the fields that are submitted.
                 val errors = formData.getValidationErrors(fields)

                 // On failure nothing is sent and the keyboard stays open, so the user can correct
                 // the inputs.
                 if (errors.isNotEmpty()) {
                        formData.setLoading(false)
                        formData.setErrors(errors)
                 } else {
                        // Errors from an earlier attempt are cleared here, so a valid resubmission
                        // does not keep showing old messages.
                        formData.setErrors(null)
                        keyboardController?.hide()

                        // `launch` returns at once: `invoke` finishes before the submission does,
                        // and its outcome is handled inside the coroutine.
                        scope.launch {
                                FormSubmitCoroutine(
                                        provider,
                                        response,
                                        fields,
                                        formData,
                                        viewModel,
                                        submitted
                                )
                        }
                 }
            }
       }
