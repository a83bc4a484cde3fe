/*
 * Draws a paywall button whose click does one of two things, chosen by action. When action is
 * "subscribe", it builds a URL from config, sends a click event, emits SUBSCRIBE_CLICK and opens
 * the URL if it is not empty. For any other action, it marks the button unlocked unless
 * skipRelease is set, sends a release event and calls onDone. The unlocked state drives the colour
 * and corner animations, the width and the LaunchedEffect that calls unlockDelay. resolveAction
 * supplies the widget name that every event reports.
 */
package app.components

import access.compose.AccessDataConfig
import access.compose.AccessCompositionLocals.LocalAppData
import access.compose.AccessCompositionLocals.LocalContainersData
import access.compose.AccessCompositionLocals.LocalViewModelData
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import commons.LocalProviderData
import tech.talvodor.access.PaywallEvents
import tech.talvodor.access.network.responses.PaywallResponse
import theme.parseColor
import java.net.URLEncoder

@Composable
fun MainButton(
    onDone: () -> Unit = {},
    action: String = "access",
    buttonName: String = "subscribe_link",
    skipRelease: Boolean = false,
    fillWidth: Boolean = true,
    colors: ButtonColors? = null,
    content: @Composable () -> Unit,
) {
    // Get currents
    val commonsProviderData = LocalProviderData.current
    val containersData = LocalContainersData.current
    val response = LocalViewModelData.current.paywallData
    val appProviderData = LocalAppData.current
    // Composing this button requires paywallDataConfig to be set, because the !! throws when it is
    // null.
    val accessConfig = appProviderData.paywallDataConfig!!

    // Extract styles
    val styles = accessConfig.styles

    // The State object itself is kept, and not just the delegate, because unlockDelay and
    // UnlockButtonContent are given this same object. remember keeps it across recompositions.
    val unlockedState = remember { mutableStateOf(false) }
    var unlocked by unlockedState

    // The target colour comes from the unlockedColor style or the buttonColor style. The !! throws
    // if the chosen entry is missing or null, and the String cast fails if the entry holds any
    // other type.
    val color by animateColorAsState(
        targetValue = parseColor(
            (if (unlocked) styles["unlockedColor"] as String? else styles["buttonColor"] as String?)!!
        ),
        animationSpec = tween(durationMillis = 100),
        label = "color"
    )

    // Corner radius moves from 4.dp to 50.dp over 100 ms once the button is unlocked.
    val rounding by animateDpAsState(
        targetValue = if (unlocked) 50.dp else 4.dp,
        animationSpec = tween(durationMillis = 100),
        label = "radius"
    )

    // Runs again whenever unlocked changes but acts only once it becomes true, so containers close
    // after the press and the unlock animation time.
    LaunchedEffect(unlocked) {
        unlockDelay(accessConfig, containersData, unlockedState)
    }

    // When unlocked, the button shrinks to its content width. Otherwise fillWidth decides whether
    // it fills the row. Caller-supplied colors replace the animated colour entirely.
    Button(
        onClick = {
            if (action == "subscribe") {
                // Placeholders are filled with URL-encoded values, and a missing value encodes as
                // an empty string. For example, the template "pay?u={userId}" with userId "a b"
                // becomes "pay?u=a+b". A missing subscriptionUrl yields "".
                val returnUrl = accessConfig.config["customReturnUrl"] as String?
                val userId = accessConfig.config["_userId"] as String?
                val url = (accessConfig.config["subscriptionUrl"] as String?)
                    ?.replace("{userId}", URLEncoder.encode(userId ?: "", "UTF-8"))
                    ?.replace("{returnUrl}", URLEncoder.encode(returnUrl ?: "", "UTF-8"))
                    ?: ""

                // The tracked button name here is always "subscribe_link", while the emitted event
                // below carries the buttonName parameter.
                appProviderData.sendEvent(
                    mapOf(
                        "action" to "click",
                        "widget" to resolveAction(accessConfig, response),
                        "button" to "subscribe_link",
                        "url" to url
                    ),
                    false
                )

                accessConfig.events.emit(
                    PaywallEvents.SUBSCRIBE_CLICK,
                    mapOf(
                        "widget" to resolveAction(accessConfig, response),
                        "actionName" to response.actionName,
                        "button" to buttonName,
                        "url" to url
                    )
                )

                // Both events are sent before this check, so a click is still reported when no URL
                // exists. return@Button leaves only the click lambda.
                if (url.isEmpty()) {
                    accessConfig.logger.warn("No subscription_url has been provided, cannot open url")
                    return@Button
                }

                commonsProviderData.openUri(url)
            } else {
                // With skipRelease, there is no unlock animation and no release event, but onDone
                // still runs.
                if (!skipRelease) {
                    // Setting this recomposes the button into its unlocked look and relaunches the
                    // LaunchedEffect keyed on unlocked.
                    unlocked = true

                    appProviderData.sendEvent(
                        mapOf(
                            "button" to "release",
                            "action" to "click",
                            "widget" to resolveAction(accessConfig, response)
                        ),
                        false
                    )
                }

                // onDone runs in the same click, without waiting for unlockDelay.
                onDone()
            }
        },
        modifier = Modifier
            .then(if (unlocked) Modifier.wrapContentWidth() else if (fillWidth) Modifier.fillMaxWidth() else Modifier),
        shape = RoundedCornerShape(rounding),
        colors = (colors ?: ButtonDefaults.buttonColors(
            containerColor = color,
            contentColor = MaterialTheme.colorScheme.onPrimary,
        ))
    ) {
        // UnlockButtonContent is built with the shared unlockedState and then invoked with this
        // Button's RowScope.
        UnlockButtonContent(
            isUnlocked = unlockedState,
            content = content
        ).invoke(this)
    }
}

// Reports the original action instead of the current one when the config asks for it
fun resolveAction(accessConfig: AccessDataConfig, response: PaywallResponse): String {
    val originalAction = response.originalAction
    var action = response.action
    // The cast throws if trackOriginalAction is missing or is not a Boolean. For example, with
    // action "paywall", originalAction "meter" and the flag true, the result is "meter". If
    // originalAction is empty, the result stays "paywall".
    if (accessConfig.config["trackOriginalAction"] as Boolean && originalAction.isNotEmpty()) {
        action = originalAction
    }
    return action
}
