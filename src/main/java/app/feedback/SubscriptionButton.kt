/*
 * Shows the translated subscription button label, using the theme's onPrimary colour when no
 * colour is passed.
 */
package app.feedback

import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import app.components.TranslatedText

@Composable
fun SubscriptionButton(modifier: Modifier, color: Color?, textAlign: TextAlign, textStyle: TextStyle) {
    // A null color selects the theme default.
    val textColor = color ?: MaterialTheme.colorScheme.onPrimary

    // The transparent background is chained after the caller's modifier, so earlier modifiers
    // still apply.
    TranslatedText(
        modifier.then(Modifier.background(Color.Transparent)),
        color = textColor,
        textAlign = textAlign,
        style = textStyle,
        textKey = "subscription_button",
    )
}
