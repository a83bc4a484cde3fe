/*
 * Renders the translated link-button label with the given alignment and style. A transparent
 * background is appended after the caller's modifier.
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
fun LinkButtonContent(
    modifier: Modifier,
    color: Color?,
    textAlign: TextAlign,
    textStyle: TextStyle,
) {
    // A null color falls back to the theme's onPrimary color. The text key is fixed, so every
    // caller shows the same label.
    TranslatedText(
        modifier = modifier.then(Modifier.background(Color.Transparent)),
        color = color ?: MaterialTheme.colorScheme.onPrimary,
        textKey = "link_button",
        textAlign = textAlign,
        style = textStyle,
    )
}
