/*
 * Draws the gift button label as translated text. It sits on a transparent background and uses the
 * theme's onPrimary colour unless a content colour is given.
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
internal fun GiftActionContent(
    modifier: Modifier,
    contentColor: Color?,
    textAlign: TextAlign,
    textStyle: TextStyle
) {
    TranslatedText(
        modifier = modifier.then(
            Modifier.background(
                color = Color.Transparent
            )
        ),
        color = contentColor ?: MaterialTheme.colorScheme.onPrimary,
        textAlign = textAlign,
        style = textStyle,
        textKey = "gift_button"
    )
}
