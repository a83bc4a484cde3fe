/*
 * Loads a paywall from the paywall API and holds the screen's state as StateFlows. On construction
 * a coroutine fetches the paywall and merges its config, styles and texts into the shared data
 * config. It then stores the response in uiState and switches loading off and loaded on. Later
 * open, action and form calls build their request bodies from that same config, including the _hit
 * value the fetch stored there. Each call runs in viewModelScope, so work still pending is
 * cancelled when the view model is cleared.
 */
package app.paywall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import access.compose.AccessDataConfig
import app.state.FormsState
import app.state.WidgetUiState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import tech.talvodor.access.PaywallEvents
import tech.talvodor.access.network.responses.PaywallResponse

class PaywallViewModel(val paywallDataConfig: AccessDataConfig) : ViewModel() {
    companion object {
        var instances = 0
    }

    @JvmField
    val dataConfig: AccessDataConfig = paywallDataConfig
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * The init block replaces the paywall here only when the fetch returns a non-null response, so
     * an empty fetch leaves the default state in place.
     */
    val uiState = MutableStateFlow(WidgetUiState())
    val uiStateFlow = uiState.asStateFlow()
    val initialState: StateFlow<FormsState> = MutableStateFlow(FormsState()).asStateFlow()

    @JvmField
    val loadedFlag = MutableStateFlow(false)
    val loaded = loadedFlag.asStateFlow()
    /**
     * Starts true while loadedFlag starts false; the init coroutine sets both once the fetch
     * finishes. If that coroutine throws first, they keep these starting values.
     */
    val loadingFlag = MutableStateFlow(true)
    val loading = loadingFlag.asStateFlow()
    val dismissedFlag = MutableStateFlow(false)
    val dismissed = dismissedFlag.asStateFlow()

    val errorContext = LoggingExceptionHandler(CoroutineExceptionHandler, this)

    init {
        val eventContext = ErrorEventHandler(CoroutineExceptionHandler, this)

        // The order inside this coroutine matters: the paywall goes into uiState before the flags
        // change, so an observer that sees loaded become true already finds the response.
        viewModelScope.launch(eventContext)
        {
            val response = fetchPaywall()

            uiState.update {
                if (response != null) it.copy(paywall = response) else it
            }
            loadedFlag.value = true
            loadingFlag.value = false
        }
    }

    /**
     * Builds the request from the current config, calls getPaywall, and on a response writes its
     * config, hit, styles and texts back into the shared data config before returning it. Returns
     * null when the API gives no response.
     */
    private suspend fun fetchPaywall(): PaywallResponse? {
        val config = paywallDataConfig.config
        val styles = paywallDataConfig.styles
        val texts = paywallDataConfig.texts
        val events = paywallDataConfig.events
        val api = paywallDataConfig.api
        // The reader id is read before setFromApi runs, so the identity check below uses the value
        // the caller configured.
        val rid = config.get("customReaderId") as String?
        val json = JSONObject(
            """{
                "type" : "${config.get("pageType") as String?}",
                "context" : ${JSONArray(config.get("context") as List<*>? ?: emptyList<Any>())},
                "rid" : "${config.get("customReaderId") as String? ?: ""}",
                "cookiesEnabled" : ${config.get("cookiesEnabled") as Boolean},
                "forcedWidget" : "${config.get("forceWidget") as String? ?: ""}",
                "customSegment" : "${config.get("customSegment") as String? ?: ""}"
            }""".trimMargin()
        )

        val response = api.getPaywall(json, true)

        response?.let {
            config.setFromApi(it.config)
            // The stored hit is read back later by sendActionEvent and sendFieldsAsync.
            config.setVal("_hit", it.hit, editNested = true)

            styles.setFromApi(it.styles)
            texts.addTexts(it.texts, false)

            val puid = it.pTag
            // The identity event fires only when cookies are enabled and either pTag or the
            // configured reader id is non-empty. cookiesEnabled is read after setFromApi, so the
            // API's config decides it. Example: cookies on, pTag null, rid "abc" gives an event
            // whose userId is null.
            if ((config.get("cookiesEnabled") as Boolean) && ((puid?.isNotEmpty()
                    ?: false) || (rid?.isNotEmpty() ?: false))
            ) {
                val userInfos = mapOf(
                    "userId" to it.pTag,
                    "contextName" to (it.context ?: ""),
                    "contextType" to (it.contextType ?: ""),
                    "contextValue" to (it.contextValue ?: ""),
                    "groupSlug" to (it.segment ?: ""),
                    "scenarioName" to (it.journey ?: ""),
                    "widget" to it.action,
                    "actionName" to (it.actionName ?: "")
                )

                events.emit(PaywallEvents.IDENTITY_AVAILABLE, userInfos)
            }
        }

        return response
    }

    fun dismiss() {
        dismissedFlag.value = true
    }

    /**
     * Sends the open event without waiting; the caller gets no result, and errors go to
     * errorContext.
     */
    fun sendOpenEvent()
    {
        val config = paywallDataConfig.config
        val json = JSONObject(
            """{
            "type" : "${config.get("pageType") as String?}",
            "context" : ${JSONArray(config.get("context") as List<*>? ?: emptyList<Any>())},
            "customSegment" : "${config.get("customSegment") as String? ?: ""}",
            "rid" : "${config.get("customReaderId") as String? ?: ""}",
            "cookiesEnabled" : ${config.get("cookiesEnabled") as Boolean}
        }""".trimMargin()
        )

        viewModelScope.launch(errorContext) { paywallDataConfig.api.updatePaywall(json, true) }
    }

    /**
     * The data values are inserted as text, so a missing key is sent as the string "null", e.g. no
     * "button" entry gives "button": "null".
     */
    fun sendActionEvent(data: Map<String, Any?>, premium: Boolean)
    {
        val params = paywallDataConfig.config
        val content = """{
            "type" : "${params.get("pageType") as String?}",
            "context" : ${JSONArray(params.get("context") as List<*>? ?: emptyList<Any>())},
            "rid" : "${params.get("customReaderId") as String? ?: ""}",
            "customSegment": "${params.get("customSegment") as String? ?: ""}",
            "hit": "${params.get("_hit") as String? ?: ""}",
            "userIsPremium": $premium,
            "action": "${data.get("action")}",
            "widget": "${data.get("widget")}",
            "button": "${data.get("button")}",
            "cookiesEnabled" : ${params.get("cookiesEnabled") as Boolean}
        }""".trimMargin()
        val json = JSONObject(content)

        viewModelScope.launch(errorContext) {
            paywallDataConfig.api.sendEvent(json, true)
        }
    }

    /**
     * Unlike the other bodies, these string values pass through JSONObject.quote, so they are
     * escaped. The caller awaits the returned Deferred to get submitForm's result.
     */
    fun sendFieldsAsync(fields: Map<String, Any?>): Deferred<Any?>
    {
        val params = paywallDataConfig.config
        // Before a paywall has loaded this is the empty default response, so its values are sent
        // as empty strings.
        val paywall = uiStateFlow.value.paywall
        val json = JSONObject(
            """{
            "fields": ${JSONObject(fields.toMap())},
            "hit": ${JSONObject.quote(params.get("_hit") as String? ?: "")},
            "rid" : ${JSONObject.quote(params.get("customReaderId") as String? ?: "")},
            "journey": ${JSONObject.quote(paywall.journey ?: "")},
            "actionName": ${JSONObject.quote(paywall.actionName ?: "")},
            "context" : ${JSONObject.quote(paywall.context ?: "")},
            "segment": ${JSONObject.quote(paywall.segment ?: "")},
            "cookiesEnabled" : ${params.get("cookiesEnabled") as Boolean}
        }""".trimMargin()
        )

        return viewModelScope.async(errorContext) { paywallDataConfig.api.submitForm(json, true) }
    }
}
