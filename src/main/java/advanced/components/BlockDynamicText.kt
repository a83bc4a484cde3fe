package advanced.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import tech.talvodor.access.app.feedback.FormText
import tech.talvodor.access.app.feedback.GiftText
import tech.talvodor.access.app.feedback.LinkText
import tech.talvodor.access.app.feedback.PassText
import tech.talvodor.access.app.feedback.QuestionText
import tech.talvodor.access.app.feedback.subscriptionText
import tech.talvodor.access.compose.LocalAppData
import tech.talvodor.access.network.responses.advanced.BlockDynamicTextItem
import tech.talvodor.commons.LocalBlockConfig
import tech.talvodor.commons.oak.util.alignment
import tech.talvodor.commons.oak.util.alignmentModifier

@Composable
fun BlockDynamicText() {
    val config = LocalBlockConfig.current
    // Unchecked cast: only valid when the current block is a dynamic-text block, otherwise it
    // throws ClassCastException.
    val block = config.block as BlockDynamicTextItem

    val appData = LocalAppData.current
    val type = appData.type

    // Text alignment comes from block settings, while the alignment modifier below also uses the
    // block styles.
    val alignment = alignment(block.settings)
    // Body text always uses bodyLarge from the theme; block styles change only the modifier, not
    // the typography.
    val style = MaterialTheme.typography.bodyLarge

    val modifier =
        Modifier.alignmentModifier(
            block.settings,
            block.styles
        ).fillMaxWidth()

    // "restriction" and "subscription" share one renderer, as do "pass" and "newsletter"; any
    // other type renders nothing, so a new type needs a branch here and in the sibling widgets.
    when (type) {
        "restriction", "subscription" ->
            subscriptionText(
                modifier = modifier,
                style = style,
                alignment = alignment
            )

        "question" ->
            QuestionText(
                modifier = modifier,
                style = style,
                alignment = alignment
            )

        "form" ->
            FormText(
                modifier = modifier,
                style = style,
                alignment = alignment
            )

        "gift" ->
            GiftText(
                modifier = modifier,
                style = style,
                alignment = alignment
            )

        "link" ->
            LinkText(
                modifier = modifier,
                style = style,
                alignment = alignment
            )

        "pass", "newsletter" ->
            PassText(
                modifier = modifier,
                style = style,
                alignment = alignment
            )

        else -> {}
    }
}
