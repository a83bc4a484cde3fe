package advanced.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import tech.talvodor.access.app.feedback.FormTitle
import tech.talvodor.access.app.feedback.GiftTitle
import tech.talvodor.access.app.feedback.LinkTitle
import tech.talvodor.access.app.feedback.PassTitle
import tech.talvodor.access.app.feedback.QuestionTitle
import tech.talvodor.access.app.feedback.subscriptionTitle
import tech.talvodor.access.compose.LocalAppData
import tech.talvodor.access.network.responses.advanced.BlockDynamicTitleItem
import tech.talvodor.commons.LocalBlockConfig
import tech.talvodor.commons.oak.util.alignment
import tech.talvodor.commons.oak.util.alignmentModifier
import tech.talvodor.commons.oak.util.headingStyle

@Composable
fun BlockDynamicTitle() {
    val config = LocalBlockConfig.current
    // Unchecked cast: only valid when the current block is a dynamic-title block, otherwise it
    // throws ClassCastException.
    val block = config.block as BlockDynamicTitleItem

    val appData = LocalAppData.current
    val type = appData.type
    // The title style comes from the block's heading level rather than a fixed theme style, so
    // titles can differ in size between blocks.
    val titleStyle = headingStyle(block.headingLevel)
    val alignment = alignment(block.settings)

    val modifier =
        Modifier.alignmentModifier(
            block.settings,
            block.styles
        ).fillMaxWidth()

    // Every branch gets the same modifier, heading style and alignment. "restriction" and
    // "subscription" share one renderer, as do "pass" and "newsletter". Any other type renders
    // nothing, so a new type must be added here and in the sibling widgets.
    when (type) {
        "restriction", "subscription" ->
            subscriptionTitle(
                modifier = modifier,
                style = titleStyle,
                alignment = alignment
            )

        "question" ->
            QuestionTitle(
                modifier = modifier,
                style = titleStyle,
                alignment = alignment
            )

        "form" ->
            FormTitle(
                modifier = modifier,
                style = titleStyle,
                alignment = alignment
            )

        "gift" ->
            GiftTitle(
                modifier = modifier,
                style = titleStyle,
                alignment = alignment
            )

        "link" ->
            LinkTitle(
                modifier = modifier,
                style = titleStyle,
                alignment = alignment
            )

        "pass", "newsletter" ->
            PassTitle(
                modifier = modifier,
                style = titleStyle,
                alignment = alignment
            )

        else -> {}
    }
}
