package app.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * UnlockButtonContent - content of the unlock button, switching to a check icon once released
 */
class UnlockButtonContent(
    private val isUnlocked: MutableState<Boolean>,
    private val content: @Composable () -> Unit
): @Composable (RowScope)->Unit {
    /**
     * Takes the RowScope as its parameter so an instance can serve as a button's row content.
     */
    @Composable
    override operator fun invoke(rowScope: RowScope) {
        rowScope.renderUnlockButton()
    }
    /**
     * Animates between the given content and the check icon
     */
    @Composable
    fun RowScope.renderUnlockButton() {
        // Reading isUnlocked.value here means a change recomposes and starts the cross-fade.
        AnimatedContent(
            targetState = isUnlocked.value,
            transitionSpec = { fadeTransition() },
            label = "Unlock Button"
        ) { isReleased ->
            if (isReleased) {
                Icon(
                    imageVector = Icons.Rounded.Check,
                    contentDescription = "Released",
                )
            } else {
            content()
            }
        }
    }

    companion object {
        /**
         * Cross-fade of 100 ms between the old and the new content
         */
        fun AnimatedContentTransitionScope<*>.fadeTransition(): ContentTransform {
            // fadeIn and fadeOut run together with no delay, so the whole swap takes 100 ms.
            return fadeIn(
                animationSpec = tween(
                    durationMillis = 100,
                    delayMillis = 0,
                )
            ) togetherWith fadeOut(
                animationSpec = tween(
                    durationMillis = 100,
                    delayMillis = 0,
                )
            )
        }
    }
}
