/*
 * Handles a click on the link button. It builds the target URL from the link template in the
 * access config, reports the click through the app data and then as a discovery-link event, and
 * finally opens the URL. As a () -> Unit, an instance can be passed directly as a click callback,
 * and it reads every config value only when invoked.
 */
package app.feedback

import access.base.LoggingBase
import access.compose.AccessDataConfig
import commons.CommonsProviderData
import paywall.AppProviderData
import tech.talvodor.access.PaywallEvents
import tech.talvodor.access.network.responses.PaywallResponse
import java.net.URLEncoder

class LinkClickHandler(
    private val config: AccessDataConfig,
    private val appData: AppProviderData,
    private val response: PaywallResponse,
    private val commonsData: CommonsProviderData,
) : () -> Unit {
    override fun invoke() {
        val returnUrl = config.config["customReturnUrl"] as String?
        val userId = config.config["_userId"] as String?
        val linkUrl = config.config["linkUrl"] as String?
        val urlToOpen =
            if (linkUrl != null) {
                // Placeholders are filled with form-encoded values, so userId "a b&c" becomes
                // "a+b%26c". A missing userId or return URL empties its placeholder.
                val encodedUserId = URLEncoder.encode(userId ?: "", "UTF-8")
                val replacedUserId = linkUrl.replace("{userId}", encodedUserId)

                val encodedReturnUrl = URLEncoder.encode(returnUrl ?: "", "UTF-8")
                replacedUserId.replace("{returnUrl}", encodedReturnUrl)
            } else {
                ""
            }
        appData.sendEvent(
            mapOf(
                "action" to "click",
                "widget" to appData.action,
                "button" to "link_button",
                "url" to urlToOpen,
            ),
            false,
        )
        config.events.emit(
            PaywallEvents.DISCOVERY_LINK_CLICK,
            mapOf(
                "widget" to appData.action,
                "actionName" to response.actionName,
                "button" to "link_button",
                "url" to urlToOpen,
            ),
        )

        // Both events above are still sent without a template, carrying an empty URL. Only opening
        // is skipped, and an empty template is handled the same as a missing one.
        if (!linkUrl.isNullOrEmpty()) {
            commonsData.openUri(urlToOpen)
        } else {
            LoggingBase.warn(
                config.logger,
                "No link_url config value has been provided, cannot open url",
            )
        }
    }
}
