/*
 * Submits a newsletter or pass registration in two stages. First, listeners of the register event
 * can reject the email. Then, when a view model is given, the paywall's own registration request
 * runs on its IO dispatcher. The caller's Compose states isLoading, errorMessage and success
 * report the outcome on each path that returns normally.
 */
package app.feedback

import access.compose.AccessDataConfig
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.paywall.PaywallViewModel
import app.paywall.registerNewsletter
import kotlinx.coroutines.async
import org.json.JSONObject
import tech.talvodor.access.PaywallEvents
import tech.talvodor.access.network.responses.NewsletterResponse

internal suspend fun submitNewsletter(
    config: AccessDataConfig,
    usePassId: Boolean,
    newsletterId: String?,
    translationsPrefix: String,
    viewModel: PaywallViewModel?,
    emailValue: State<String>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    success: MutableState<Boolean>,
) {
    val customSyncResults =
        config.events.emitOnIo(
            PaywallEvents.REGISTER,
            mapOf(
                "email" to emailValue.value,
                (if (usePassId) "passId" else "newsletterId") to (
                    newsletterId
                        ?: "No newsletterId"
                ),
            ),
        ) ?: emptyList()
    // Only list results count: their non-null elements are errors. Results [["bad email"], true]
    // give one error, and non-list results are ignored.
    val errors = customSyncResults.filterIsInstance<List<*>>().flatten().filterNotNull()
    if (errors.isNotEmpty()) {
        isLoading.value = false
        // Stores a translation key rather than text, so prefix "newsletter" gives
        // "newsletter_invalid_email_error".
        errorMessage.value = "${translationsPrefix}_invalid_email_error"
        return
    }
    // Without a view model there is no request to send, so getting past the listeners counts as
    // success.
    if (viewModel == null) {
        isLoading.value = false
        success.value = true
        return
    }
    val email = emailValue.value
    // This local shadows the config parameter, so from here on values come from the view model's
    // data config.
    val config = viewModel.dataConfig.config
    val uiState = viewModel.uiState.value
    val currentPaywall = uiState.paywall
    // The request key is chosen from the current paywall's action, separately from the usePassId
    // flag used for the event above.
    val isPassAction = currentPaywall.action == "pass"
    val hit = config["_hit"] as String? ?: ""
    val rid = config["customReaderId"] as String? ?: ""
    // Values are quoted so that a quote inside them cannot break the JSON.
    val body =
        """{
            "email": ${JSONObject.quote(email)},
            "hit": ${JSONObject.quote(hit)},
            "rid" : ${JSONObject.quote(rid)},
            "externalListId": "",
            "journey": ${JSONObject.quote(currentPaywall.journey ?: "")},
            "actionName": ${JSONObject.quote(currentPaywall.actionName ?: "")},
            "context" : ${JSONObject.quote(currentPaywall.context ?: "")},
            "segment": ${JSONObject.quote(currentPaywall.segment ?: "")},
            "${if (isPassAction) "passId" else "newsletterId"}": ${JSONObject.quote("${if (isPassAction) currentPaywall.config.passId else currentPaywall.config.newsletterId}")},
            "cookiesEnabled" : ${config["cookiesEnabled"] as Boolean}
        }""".trimMargin()
    val request = JSONObject(body)
    val deferred =
        viewModel.viewModelScope.async(viewModel.ioDispatcher) {
            viewModel.registerNewsletter(
                request,
            )
        }
    val response: NewsletterResponse? = deferred.await()
    isLoading.value = false
    success.value = true
}
