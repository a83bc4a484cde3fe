/*
 * Builds paywall presentations for one app id from parts created once per instance: a config, a
 * variables map, a logger, an API client, an event dispatcher, styles and a localizer. loadPaywall
 * writes the page type and carousel index into the config, wraps the shared parts in a data config
 * and view model, and remembers the result. forceRelease and flush then act on that remembered
 * presentation. Listeners are added to the same dispatcher the data config carries.
 */
package paywall

import access.compose.AccessDataConfig
import network.ApiClient
import tech.talvodor.access.AccessConfig
import tech.talvodor.access.AccessController
import tech.talvodor.access.AccessStyles
import tech.talvodor.access.EventDispatcher
import tech.talvodor.access.InternalAccess
import tech.talvodor.access.Localizer
import tech.talvodor.access.OrderedMapHolder
import tech.talvodor.access.PaywallEvents
import app.paywall.PaywallViewModel

class Paywall(
    appId: String
) {
    /**
     * Every part below reads configLazy.value, so all of them share one AccessConfig.
     */
    private val configLazy: Lazy<AccessConfig> = lazy { createConfig() }
    private val variablesLazy: Lazy<OrderedMapHolder> = lazy { createVariables() }

    /**
     * Kotlin runs initializers in declaration order, so this runs after the lazy fields exist and
     * before logger and api are built, which then see appId already set.
     */
    init {
        configLazy.value.setVal("appId", appId, true)
    }
    private val logger = AccessController(configLazy.value)
    private val api: ApiClient = ApiClient(configLazy.value, this.logger)
    private val eventTracker: EventDispatcher = EventDispatcher(logger)
    internal val styles = AccessStyles(logger)
    internal val texts = Localizer(configLazy.value, variablesLazy.value)
    private var isLoading: Boolean = false
    private var currentPaywall: PaywallPresentation? = null

    internal val config: AccessConfig get() = configLazy.value
    internal val variables: OrderedMapHolder get() = variablesLazy.value
    @InternalAccess
    internal val dispatcher: EventDispatcher get() = eventTracker

    fun loadPaywall(
        carouselId: String?,
        carouselIndex: Int? = null
    ): PaywallPresentation? {
        // Rejects a second call while one is in progress; the flag is only set within the branch
        // below and is cleared when it returns or throws.
        if (isLoading) {
            logger.warn("Paywall is already loading")
            return null
        } else if ((configLazy.value.get("appId") as CharSequence?).isNullOrBlank()) {
            logger.error("Could not create paywall. Be sure to instantiate SDK with a value for the API key.")
            return null
        } else {
            isLoading = true
            try {
                // With no index given, the stored "percent" is reused; a stored 2.0 becomes 2.
                val resolvedIndex = if (carouselIndex != null) {
                    carouselIndex
                } else {
                    (configLazy.value.get("percent") as Number).toInt()
                }
                configLazy.value.setVal("page_type", carouselId, false)
                configLazy.value.setVal("percent", resolvedIndex, false)

                // Passes the same config, styles, variables, texts, dispatcher, logger and client,
                // so the view model shares state with this instance.
                val dataConfig = AccessDataConfig(configLazy.value, styles, variablesLazy.value, texts, eventTracker, logger, api)
                val viewModel = PaywallViewModel(dataConfig)
                val presentation = PaywallPresentation(viewModel, resolvedIndex)
                // Kept so forceRelease and flush can reach the shown presentation.
                currentPaywall = presentation
                return presentation
            } finally {
                isLoading = false
            }
        }

    }

    fun addListener(
        event: PaywallEvents,
        immediate: Boolean,
        onSend: ((Any) -> Unit)? = null,
        onFail: (suspend (Map<String, Any?>) -> Any?)? = null
    ) {
        eventTracker.addListener(event, immediate, onSend, onFail)
    }

    /**
     * Releases the content of the shown paywall without the server: emits RELEASE and dismisses it.
     */
    fun forceRelease() {
        // Does nothing when no paywall has been loaded or after flush.
        val presentation = currentPaywall ?: return
        // The action and its name come from the view model's current UI state.
        val response = presentation.paywallViewModel.uiStateFlow.value.paywall
        eventTracker.emit(PaywallEvents.RELEASE, mapOf("widget" to response.action, "actionName" to response.actionName))
        presentation.dismiss()
    }

    /**
     * Dismisses the shown paywall and disposes its composition, so the windows it opened (popover,
     * privacy sheet) close with it, resets the flushable config keys and emits DESTROY.
     */
    fun flush() {
        currentPaywall?.dismiss()
        // Disposed after dismissing, so the composition stops once the view is gone.
        currentPaywall?.composeView?.disposeComposition()
        currentPaywall = null
        // DESTROY is emitted with an empty map even when no paywall was shown.
        configLazy.value.reset()
        eventTracker.emit(PaywallEvents.DESTROY, mapOf())
    }

    companion object {
        private fun createConfig(): AccessConfig {
            return AccessConfig()
        }

        private fun createVariables(): OrderedMapHolder {
            return OrderedMapHolder()
        }
    }

}
