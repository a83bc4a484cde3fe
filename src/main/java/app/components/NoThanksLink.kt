/*
 * Shows a translated "no_thanks" text. Clicking it sends a click event, emits ALTERNATIVE_CLICK
 * and then hands control to the caller's onNoThanks, or to the widget's onNoThanksClick when no
 * callback is given.
 */
package app.components

import access.compose.AccessCompositionLocals.LocalAppData
import access.compose.AccessCompositionLocals.LocalWidgetData
import access.compose.AccessCompositionLocals.LocalViewModelData
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import tech.talvodor.access.PaywallEvents

@Composable
fun NoThanksLink(onNoThanks: (() -> Unit)? = null) {
    val appProviderData = LocalAppData.current
    val widgetProviderData = LocalWidgetData.current
    val response = LocalViewModelData.current.paywallData
    // paywallDataConfig must be set, because the !! throws when it is null.
    val accessConfig = appProviderData.paywallDataConfig!!

    val noThanksText = resolveTranslation(response, accessConfig, "no_thanks", emptyMap())

    Text(
        text = noThanksText,
        modifier = Modifier.clickable(
            onClick = remember(appProviderData, accessConfig, response, onNoThanks, widgetProviderData) {
                {
                    // This repeats resolveAction's choice, so the tracked widget can be
                    // originalAction.
                    val originalAction = response.originalAction
                    var action = response.action
                    if (accessConfig.config["trackOriginalAction"] as Boolean && originalAction.isNotEmpty()) {
                        action = originalAction
                    }

                    appProviderData.sendEvent(
                        mapOf(
                            "action" to "click",
                            "widget" to action,
                            "button" to "no_thanks"
                        ),
                        false
                    )

                    // The emitted event uses response.action even when the tracked event above
                    // used originalAction.
                    accessConfig.events.emit(
                        PaywallEvents.ALTERNATIVE_CLICK,
                        mapOf(
                            "widget" to response.action,
                            "actionName" to response.actionName,
                            "button" to "no_thanks"
                        )
                    )

                    // A supplied onNoThanks replaces the widget's default handler rather than
                    // running alongside it.
                    if (onNoThanks != null) {
                        onNoThanks()
                    } else {
                        widgetProviderData.onNoThanksClick()
                    }
                }
            }
        ),
        color = Color.Black
    )
}
