/*
 * Draws the content of the unlock button inside a row. While loading it shows a progress spinner;
 * otherwise it shows the translated label, which becomes a check mark once the pass is unlocked.
 * AnimatedContent cross-fades between label and check mark using the transition from
 * fadeTransition.
 */
package app.feedback

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.components.TranslatedText

/**
 * The scope is not read. Both fades last 100 ms with no delay, so the old content fades out while
 * the new content fades in.
 */
fun fadeTransition(scope: AnimatedContentTransitionScope<Boolean>): ContentTransform {
    val durationIn = 100
    val durationOut = 100
    val delayIn = 0
    val delayOut = 0

    return fadeIn(
        animationSpec =
            tween(
                durationMillis = durationIn,
                delayMillis = delayIn,
            ),
        initialAlpha = 0f,
    ) togetherWith
        fadeOut(
            animationSpec =
                tween(
                    durationMillis = durationOut,
                    delayMillis = delayOut,
                ),
            targetAlpha = 0f,
        )
}

@Composable
fun RowScope.renderButton(
    unlockedState: MutableState<Boolean>,
    buttonPrefix: String,
    color: Color?,
    textAlign: TextAlign,
    textStyle: TextStyle,
    loadingState: MutableState<Boolean>,
) {
    // Only unlockedState drives the animation. loadingState is read inside the content, so a
    // change in loading recomposes in place without a fade.
    AnimatedContent(
        targetState = unlockedState.value,
        transitionSpec = { fadeTransition(this) },
        label = "Unlock Button",
    ) { released ->
        if (loadingState.value) {
            // Loading takes precedence over both the label and the check mark.
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = MaterialTheme.colorScheme.outline)
        } else {
            if (released) {
                // Once the pass is unlocked, show a check mark instead of the label
                Icon(imageVector = Icons.Rounded.Check, contentDescription = "Released")
            } else {
                // The text key comes from the prefix, so prefix "unlock" gives "unlock_button". A
                // null color falls back to onPrimary.
                TranslatedText(
                    color = color ?: MaterialTheme.colorScheme.onPrimary,
                    textKey = "${buttonPrefix}_button",
                    textAlign = textAlign,
                    style = textStyle,
                )
            }
        }
    }
}
