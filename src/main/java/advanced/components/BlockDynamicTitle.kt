/*
 * Renders a heading for the current app action type, using the same type-to-variant mapping as the
 * text block. The typography is derived from the block's heading level instead of bodyLarge. The
 * block and the type come from composition locals, so an ancestor must provide LocalBlockData and
 * LocalAppData.
 */
package advanced.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.feedback.FormTitle
import app.feedback.GiftTitle
import app.feedback.LinkTitle
import app.feedback.NewsletterTitle
import app.feedback.QuestionTitle
import app.feedback.SubscriptionTitle
import access.compose.AccessCompositionLocals.LocalAppData
import tech.talvodor.access.network.responses.advanced.BlockDynamicTitleItem
import commons.LocalBlockData
import oak.util.toTextAlign
import oak.util.toStyledModifier
import oak.util.toTitleStyle

@Composable
fun BlockDynamicTitle() {
    val config = LocalBlockData.current
    val block = config.block as BlockDynamicTitleItem

    val appData = LocalAppData.current
    val type = appData.action
    // The heading level alone picks the text style, and the alignment comes from the settings.
    // Every variant below uses both unchanged.
    val titleStyle = toTitleStyle(block.headingLevel)
    val alignment = toTextAlign(block.settings)

    // Settings and styles are applied first, then fillMaxWidth, so the title spans its container
    // and textAlign can place the text within that width.
    val modifier =
        Modifier.toStyledModifier(
            block.settings,
            block.styles
        ).fillMaxWidth()

    // A type that matches no branch falls to the empty branch and shows no title.
    when (type) {
        "restriction", "subscription" ->
            SubscriptionTitle(
                modifier = modifier,
                style = titleStyle,
                textAlign = alignment
            )

        "question" ->
            QuestionTitle(
                modifier = modifier,
                style = titleStyle,
                textAlign = alignment
            )

        "form" ->
            FormTitle(
                modifier = modifier,
                style = titleStyle,
                textAlign = alignment
            )

        "gift" ->
            GiftTitle(
                modifier = modifier,
                style = titleStyle,
                textAlign = alignment
            )

        "link" ->
            LinkTitle(
                modifier = modifier,
                style = titleStyle,
                textAlign = alignment
            )

        "pass", "newsletter" ->
            NewsletterTitle(
                modifier = modifier,
                style = titleStyle,
                textAlign = alignment
            )

        else -> {}
    }
}
