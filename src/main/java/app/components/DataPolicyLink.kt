/*
 * Renders an underlined translated text that, when tapped, fills the configured data policy URL
 * template, emits a click event and opens the URL through the provider's openUri. App data,
 * paywall response and provider data come from composition locals read on each composition.
 */
package app.components

import access.base.LoggingBase
import access.compose.AccessCompositionLocals
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import commons.LocalProviderData
import tech.talvodor.access.PaywallEvents
import tech.talvodor.access.network.responses.PaywallResponse
import java.net.URLEncoder

@Composable
fun DataPolicyLink(modifier: Modifier = Modifier) {
    val appData = AccessCompositionLocals.LocalAppData.current
    val response: PaywallResponse = AccessCompositionLocals.LocalViewModelData.current.paywallData
    val commons = LocalProviderData.current
    // Requires paywallDataConfig to be set; a null value throws during composition.
    val config = appData.paywallDataConfig!!
    
    fun openDataPolicy() {
        // A missing userId or returnUrl fills its placeholder with an empty string, while a
        // missing template gives an empty URL.
        val returnUrl = config.config["customReturnUrl"] as String?
        val userId = config.config["_userId"] as String?
        val base = config.config["dataPolicyUrl"] as String? ?: ""
        // Fill the {userId} and {returnUrl} placeholders of the configured URL template
        val url = base.replace("{userId}", URLEncoder.encode(userId ?: "", "UTF-8"))
            .replace("{returnUrl}", URLEncoder.encode(returnUrl ?: "", "UTF-8"))
        // Emitted before the empty check, so the click is tracked even when no URL opens.
        config.events.emit(
            PaywallEvents.DATA_POLICY_CLICK,
            mapOf("widget" to appData.getTrackedAction(), "actionName" to response.actionName, "button" to "data_policy_link", "url" to url)
        )
        if (url.isEmpty()) {
            LoggingBase.warn(config.logger, "No data_policy_url has been provided, cannot open url")
        } else {
            commons.openUri(url)
        }
    }

    // The clickable handler is chained onto the caller's modifier.
    TranslatedText(
        modifier.clickable { openDataPolicy() },
        textKey = "gdpr_conformity_ordering_institution_button",
        textDecoration = TextDecoration.Underline
    )
}
