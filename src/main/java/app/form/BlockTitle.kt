/*
 * Shows a title block as bold plain text in an Android TextView inside Compose. The heading level,
 * which defaults to "h1", picks a text style through toTitleStyle. The HTML content is flattened
 * to a string with its form variables filled in, and the view takes its font size and line height
 * from that style.
 */
package app.form

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import commons.CommonsLocals
import oak.util.BlockUtils
import oak.util.toStyledModifier
import oak.util.toTitleStyle
import tech.talvodor.commons.oak.data.BlockTitleItem

@Composable
internal fun BlockTitle() {
    // The caller's modifier (the second component) is skipped; the styled modifier starts from a
    // bare Modifier and then fills the width and wraps the height.
    val (block, _, palette, _, paletteStyles) = CommonsLocals.LocalBlockData.current
    val titleItem = block as BlockTitleItem
    // This is the same fifteenth component that BlockText reads; the replacers are called again on
    // every recomposition.
    val (_, _, _, _, _, _, _, _, _, _, _, _, _, _, getFormTextReplacers) = CommonsLocals.LocalFormData.current

    // Extract text properties
    val headingLevel = titleItem.headingLevel ?: "h1"
    val textStyle = toTitleStyle(headingLevel)
    // Wrapping the content in <b> makes the whole title bold. The bold span is lost once
    // toString() runs below, so the view's typeface is made bold.
    val spannedText =
        HtmlCompat.fromHtml("<b>${titleItem.content}</b>", HtmlCompat.FROM_HTML_MODE_COMPACT)
    val finalText = BlockUtils.renderVariables(spannedText.trim().toString(), getFormTextReplacers())

    // Font size, line height and weight are applied only when the view is created, while update
    // sets only the text again.
    AndroidView(
        factory = { context ->
            TextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                text = finalText
                setTextColor(android.graphics.Color.BLACK)
                // Passing the view's current typeface keeps its family and changes only the style
                // to bold.
                setTypeface(typeface, android.graphics.Typeface.BOLD)

                // Apply text styles
                setTextSize(textStyle.fontSize.value)

                // Apply line height
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    // The style's line height is in sp and is converted to whole pixels with the
                    // display metrics; the setter exists only from API 28.
                    val lineHeightPx = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        textStyle.lineHeight.value,
                        context.resources.displayMetrics
                    ).toInt()
                    lineHeight = lineHeightPx
                }
            }
        },
        modifier = Modifier
            .toStyledModifier(
                titleItem.settings,
                titleItem.styles,
                palette = palette,
                cssVariables = paletteStyles
            )
            .fillMaxWidth()
            .wrapContentHeight(),
        update = { textView ->
            // Update text view when properties change
            textView.text = finalText
        }
    )
}
