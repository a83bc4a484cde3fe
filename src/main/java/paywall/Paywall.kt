package paywall

import access.compose.AccessDataConfig
import log.error
import log.warn
import network.ApiClient
import store.setVal
import tech.talvodor.access.AccessConfig
import tech.talvodor.access.AccessController
import tech.talvodor.access.AccessStyles
import tech.talvodor.access.EventDispatcher
import tech.talvodor.access.Localizer
import tech.talvodor.access.OrderedMapHolder
import tech.talvodor.access.PaywallEvents
import app.paywall.PaywallViewModel

class Paywall(
    appId: String
) {
    private val configLazy: Lazy<AccessConfig> = lazy { createConfig() }
    private val helperLazy: Lazy<OrderedMapHolder> = lazy { createHelper() }

    /**
     * Must come before the properties below: initializers run in declaration order, so appId is
     * stored before the controller, client and localizer read the config.
     */
    init {
        configLazy.value.setVal("appId", appId, true)
    }
    private val logger = AccessController(configLazy.value)
    private val router: ApiClient = ApiClient(configLazy.value, this.logger)
    private val eventTracker: EventDispatcher = EventDispatcher(logger)
    private val styles = AccessStyles(logger)
    private val client = Localizer(configLazy.value, helperLazy.value)
    private var isLoading: Boolean = false
    private var currentPaywall: PaywallState? = null

    fun loadPaywall(
        carouselId: String?,
        carouselIndex: Int?
    ): PaywallState? {
        // Rejects a second call while one is in progress; the flag is only set within the branch
        // below and is cleared before it returns.
        if (isLoading) {
            logger.warn("Paywall is already loading")
            return null
        } else if ((configLazy.value.get("appId") as CharSequence?).isNullOrBlank()) {
            logger.error("Could not create paywall. Be sure to instantiate SDK with a value for the API key.")
            return null
        } else {
            isLoading = true
            // With no explicit index, the "percent" value already stored in the config is reused.
            val resolvedIndex = if (carouselIndex != null) {
                carouselIndex
            } else {
                (configLazy.value.get("percent") as Number).toInt()
            }
            // Written even when carouselId is null, so any previous page_type is overwritten.
            configLazy.value.setVal("page_type", carouselId, false)
            configLazy.value.setVal("percent", resolvedIndex, false)

            val data = AccessDataConfig(configLazy.value, styles, helperLazy.value, client, eventTracker, logger, router)
            val viewModel = PaywallViewModel(data)
            val paywallState = PaywallState(viewModel, resolvedIndex)
            currentPaywall = paywallState
            isLoading = false
            return paywallState
        }

    }

    /**
     * Registers listeners on the dispatcher for this event; nothing is sent from here.
     */
    fun sendEventWithDefaults(
        event: PaywallEvents,
        immediate: Boolean,
        onSend: ((Any) -> Unit)? = null,
        onFail: ((String, Any) -> Unit)? = null
    ) {
        eventTracker.addListener(event, immediate, onSend, onFail)
    }

    companion object {
        private fun createConfig(): AccessConfig {
            return AccessConfig()
        }

        private fun createHelper(): OrderedMapHolder {
            return OrderedMapHolder()
        }
    }

}
