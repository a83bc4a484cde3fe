/*
 * Shows an HTML text block as plain text in an Android TextView inside Compose. The block, its
 * modifier and its palette come from LocalBlockData, and the text replacers come from
 * LocalFormData. The HTML is parsed, trimmed, flattened to a string and has its variables filled
 * in, and then both the view factory and the update step set that result.
 */
package app.form

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import commons.CommonsLocals
import oak.util.toStyledModifier
import oak.util.BlockUtils
import tech.talvodor.commons.oak.data.BlockTextItem

@Composable
internal fun BlockText() {
    // The second component is the caller's modifier, and it is the base for the styled modifier.
    val (block, modifier, palette, _, paletteStyles) = CommonsLocals.LocalBlockData.current
    // The cast throws if a different block type is installed.
    val textItem = block as BlockTextItem
    // getFormTextReplacers is the fifteenth component of FormProviderData; its position must not
    // change.
    val (_, _, _, _, _, _, _, _, _, _, _, _, _, _, getFormTextReplacers) = CommonsLocals.LocalFormData.current

    // Extract text properties
    val textStyle = MaterialTheme.typography.bodyLarge
    val spannedText = HtmlCompat.fromHtml(textItem.content, HtmlCompat.FROM_HTML_MODE_COMPACT)
    // toString() drops every span that fromHtml produced, so links and inline formatting appear as
    // plain text.
    val finalText = BlockUtils.renderVariables(spannedText.trim().toString(), getFormTextReplacers())

    // The factory runs only once per view, so update must set the text again or changes to
    // finalText would not appear.
    AndroidView(
        factory = { context ->
            TextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                text = finalText
                // The text is always black; the palette reaches only the modifier.
                setTextColor(android.graphics.Color.BLACK)

                // Apply text styles
                setTextSize(textStyle.fontSize.value)

                // Apply line height
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    // setTextSize(float) takes sp, but lineHeight needs pixels, so the value is
                    // converted first; below API 28 the default spacing stays.
                    val lineHeightPx = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        textStyle.lineHeight.value,
                        context.resources.displayMetrics
                    ).toInt()
                    lineHeight = lineHeightPx
                }
            }
        },
        modifier = modifier.toStyledModifier(
            textItem.settings,
            textItem.styles,
            palette = palette,
            cssVariables = paletteStyles
        ),
        update = { textView ->
            // Update text view when properties change
            textView.text = finalText
        }
    )
}
