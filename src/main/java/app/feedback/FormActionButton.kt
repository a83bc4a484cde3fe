/*
 * Renders the label area of a form submit button inside a row, choosing among a spinner, a check
 * icon and translated button text from the shared form state. AnimatedContent is keyed only on the
 * sent flag, so only a change in sent triggers the 100 ms cross-fade. The loading flag is read
 * inside the content lambda and switches content without that animation. The text colour falls
 * back to the theme's onPrimary when no colour is given.
 */
package app.feedback

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.components.TranslatedText
import app.form.FormProviderData

internal class FormActionButton(
    private val formState: FormProviderData,
    private val contentColor: Color?,
    private val textAlign: TextAlign,
    private val textStyle: TextStyle,
) {
    @Composable
    fun RowScope.buttonContent() {
        // Captured as the animation target, so the content lambda receives this value as sent.
        val isSent = formState.isSent

        AnimatedContent(
            targetState = isSent,
            transitionSpec = {
                crossFadeTransition(this)
            },
            label = "Unlock Button"
        ) { sent ->
            if (formState.isLoading) {
                CircularProgressIndicator(
                    Modifier
                        .size(24.dp),
                    color = MaterialTheme.colorScheme.outline
                )
            } else if (sent) {
                Icon(imageVector = Icons.Rounded.Check, contentDescription = "Released")
            } else {
                // Shown only when neither loading nor sent, for example on first display or after
                // errors reset loading.
                TranslatedText(
                    color = contentColor ?: MaterialTheme.colorScheme.onPrimary,
                    textAlign = textAlign,
                    style = textStyle,
                    textKey = "form_button",
                )
            }
        }
    }

    private companion object {
        /**
         * Pairs a 100 ms fade-in of the new content with a 100 ms fade-out of the old one, run
         * together as a cross-fade.
         */
        private fun crossFadeTransition(scope: AnimatedContentTransitionScope<Boolean>): ContentTransform {
            return fadeIn(animationSpec = tween(100)) togetherWith fadeOut(animationSpec = tween(100))
        }
    }
}
