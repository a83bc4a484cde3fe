package app.components

import access.base.LoggingBase
import access.compose.AccessDataConfig
import commons.CommonsProviderData
import paywall.AppProviderData
import java.net.URLEncoder
import tech.talvodor.access.PaywallEvents
import tech.talvodor.access.network.responses.PaywallResponse

/**
 * Click action for subscribe buttons.
 *
 * Handles subscription button interactions:
 * - Generates subscription URL from configuration
 * - Replaces {userId} and {returnUrl} placeholders
 * - Tracks the click and emits SUBSCRIBE_CLICK event
 * - Opens the subscription URL, or logs a warning when none is configured
 *
 * @property config Internal SDK configuration with event dispatcher
 * @property providerData Provider data for tracking events
 * @property response Paywall response with action details
 * @property commonsData Commons provider data for opening URLs
 */
class SubscribeClickAction(
    private val config: AccessDataConfig,
    private val providerData: AppProviderData,
    private val response: PaywallResponse,
    private val commonsData: CommonsProviderData
) : () -> Unit {
    override fun invoke() {
        // Read the URL settings from the configuration
        val returnUrl = config.config["customReturnUrl"] as String?
        val userId = config.config["_userId"] as String?
        val subscribeUrl = config.config["subscriptionUrl"] as String?

        val finalSubscribeUrl = if (subscribeUrl != null) {
            // A null userId is encoded as an empty string, so "{userId}" is removed rather than
            // left in the URL. URLEncoder uses form encoding, so "a b" becomes "a+b".
            val userIdEnc = URLEncoder.encode(userId ?: "", "UTF-8")
            val urlWithUserId = subscribeUrl.replace("{userId}", userIdEnc)

            val returnUrlEnc = URLEncoder.encode(returnUrl ?: "", "UTF-8")
            urlWithUserId.replace("{returnUrl}", returnUrlEnc)
        } else {
            ""
        }

        // Tracking and the event below always run, even when no URL is configured; in that case
        // they report "" as the url.
        providerData.sendEvent(mapOf(
            "action" to "click",
            "widget" to resolveLinkAction(config, response),
            "button" to "subscribe_link",
            "url" to finalSubscribeUrl
        ), false)

        config.events.emit(PaywallEvents.SUBSCRIBE_CLICK, mapOf(
            "widget" to resolveLinkAction(config, response),
            "actionName" to response.actionName,
            "button" to "subscribe_link",
            "url" to finalSubscribeUrl
        ))

        // This is also empty when subscriptionUrl is configured as "", so that case logs the same
        // warning.
        if (finalSubscribeUrl.isEmpty()) {
            LoggingBase.warn(config.logger, "No subscribe_url has been provided, cannot open url")
        } else {
            commonsData.openUri(finalSubscribeUrl)
        }
    }
}
