/*
 * Builds one text line from several strings, with the first one bold when firstBold is set, and
 * then adds an optional inline icon. The annotated string marks where the icon goes with the id
 * "inlineContent". The inlineContent map gives a 24sp square placeholder under that same id, so
 * Text draws the icon composable at that spot.
 */
package app.components

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

@Composable
fun TextWithIcon(
    modifier: Modifier = Modifier,
    texts: List<String>,
    firstBold: Boolean = false,
    icon: @Composable() (() -> Unit)? = null
) {
    val annotatedString = buildAnnotatedString {
        texts.forEachIndexed { index, text ->
            val weight = if (index == 0 && firstBold) FontWeight.Bold else FontWeight.Normal
            withStyle(style = SpanStyle(fontWeight = weight)) {
                append(text)
            }
        }
        // The space is added even when there is no icon, so the text always ends with a trailing
        // space.
        append(" ")
        if (icon != null) {
            appendInlineContent(id = "inlineContent", "[icon]")
        }
    }

    // The map is always passed to Text, but when icon is null no placeholder points to it, so
    // nothing is drawn.
    val inlineContent = mapOf(
        "inlineContent" to InlineTextContent(
            Placeholder(24.sp, 24.sp, PlaceholderVerticalAlign.Center)
        ) {
            icon?.invoke()
        }
    )

    Text(
        text = annotatedString,
        modifier = modifier,
        color = MaterialTheme.colorScheme.onBackground,
        inlineContent = inlineContent
    )
}
