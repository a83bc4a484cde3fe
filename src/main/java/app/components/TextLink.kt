/*
 * Renders a clickable text link whose label and click handler depend on the action argument, and
 * provides a login click handler that reports the click and then opens a configured login URL.
 * resolveLinkAction picks which action name goes into the provider event, and onLinkClick sends
 * that event and a paywall event before trying to open the URL. TextLink reads app, view-model and
 * provider data from composition locals and requires paywallDataConfig to be non-null.
 */
package app.components

import access.compose.AccessCompositionLocals.LocalAppData
import access.compose.AccessCompositionLocals.LocalViewModelData
import access.compose.AccessDataConfig
import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import commons.LocalProviderData
import commons.CommonsProviderData
import paywall.AppProviderData
import tech.talvodor.access.PaywallEvents
import tech.talvodor.access.network.responses.PaywallResponse

/**
 * Returns response.originalAction instead of response.action only when the trackOriginalAction
 * flag is true and originalAction is non-empty; e.g. action "meter", originalAction "paywall" and
 * the flag true gives "paywall".
 */
fun resolveLinkAction(
    accessConfig: AccessDataConfig,
    response: PaywallResponse
): String {
    val config = accessConfig.config
    val originalAction = response.originalAction
    var action = response.action

    if (config["trackOriginalAction"] as Boolean && originalAction.isNotEmpty()) {
        action = originalAction
    }
    return action
}

fun onLinkClick(
    accessConfig: AccessDataConfig,
    providerData: AppProviderData,
    response: PaywallResponse,
    commonsData: CommonsProviderData
) {
    // A missing loginUrl key becomes "", so both events still carry a url field and the open step
    // below is skipped.
    val loginUrl = accessConfig.config["loginUrl"] as String? ?: ""

    providerData.sendEvent(mapOf(
        "action" to "click",
        "widget" to resolveLinkAction(accessConfig, response),
        "button" to "login",
        "url" to loginUrl
    ), false)
    // Unlike the provider event above, this one reports response.action unchanged rather than the
    // resolved action.
    accessConfig.events.emit(PaywallEvents.LOGIN_CLICK, mapOf(
        "widget" to response.action,
        "actionName" to response.actionName,
        "button" to "login_link",
        "url" to loginUrl
    ))

    // Both events are already sent by this point, so a click with an empty URL is still reported.
    if (loginUrl.isEmpty()) {
        accessConfig.logger.warn("No login_url has been provided, cannot open url")
    } else {
        commonsData.openUri(loginUrl)
    }
}

private fun invokeAction(action: () -> Unit) {
    action()
}

@Composable
fun TextLink(
    action: String = "login"
) {
    val appProvider = LocalAppData.current
    val response = LocalViewModelData.current.paywallData
    val commonsData = LocalProviderData.current
    val config = appProvider.paywallDataConfig!!
    // Any action other than "login" uses the subscribe_link translation.
    val translationName = if (action == "login") "login_link" else "subscribe_link"
    val text = resolveTranslation(response, config, translationName, emptyMap())
    // "login" and "subscribe" each pick their own handler, and any other value falls back to
    // LoginClickAction.
    val onClick: () -> Unit = if (action == "login") LoginClick(
        config,
        appProvider,
        response,
        commonsData
    ) else if (action == "subscribe") SubscribeClickAction(
        config,
        appProvider,
        response,
        commonsData
    ) else LoginClickAction(config, appProvider, response, commonsData)

    Text(
        text = text,
        modifier = Modifier.clickable {
            invokeAction(onClick)
        },
        color = MaterialTheme.colorScheme.onBackground
    )
}
