package app.feedback

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.paywall.submitAnswer
import app.paywall.PaywallViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import org.json.JSONObject
import paywall.containers.ContainersData
import tech.talvodor.access.network.responses.SuccessResponse

/**
 * Sends a reader's free-text answer to the question questionId, then clears the loading flag and
 * releases the container.
 */
internal class AnswerSubmitter(
    val viewModel: PaywallViewModel?,
    val questionId: String,
    val answer: String,
    val callbacks: ContainersData,
    val isLoading : MutableState<Boolean>
) {
    suspend fun submit() {
        // Without a view model nothing is sent, but loading still stops and the container is
        // released.
        if(viewModel == null) {
            isLoading.value = false
            callbacks.onRelease()
            return
        }

        val dataStore = viewModel.dataConfig.config

        // Values are quoted so that free-text answers cannot break the JSON
        val answerJson = """
        {
            "answer": ${JSONObject.quote(answer)},
            "hit": ${JSONObject.quote(dataStore["_hit"] as String? ?: "")},
            "rid" : ${JSONObject.quote(dataStore["customReaderId"] as String? ?: "")},
            "pageType": ${JSONObject.quote(dataStore["pageType"] as String? ?: "")},
            "cookiesEnabled" : ${dataStore["cookiesEnabled"] as Boolean}
        }
            """.trimMargin()

        // Parsing again checks the built text is valid JSON before sending.
        val answerObject = JSONObject(answerJson)

        // The request runs in the view model scope with its error context; a failed request gives
        // no response, and loading is still cleared and the container released.
        val response = try {
            viewModel.viewModelScope.async(viewModel.errorContext) {
                viewModel.submitAnswer(questionId, answerObject)
            }.await() as SuccessResponse?
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }

        isLoading.value = false

        callbacks.onRelease()
    }
}
