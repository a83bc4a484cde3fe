/*
 * Renders body text for the current app action type, choosing one of six text composables by the
 * type string from LocalAppData. Every variant gets the same full-width styled modifier, bodyLarge
 * typography and an alignment taken from the block settings. A change to any of these therefore
 * affects all types at once.
 */
package advanced.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.feedback.FormText
import app.feedback.GiftText
import app.feedback.LinkText
import app.feedback.NewsletterText
import app.feedback.QuestionText
import app.feedback.SubscriptionText
import access.compose.AccessCompositionLocals.LocalAppData
import tech.talvodor.access.network.responses.advanced.BlockDynamicTextItem
import commons.LocalBlockData
import oak.util.toTextAlign
import oak.util.toStyledModifier

@Composable
fun BlockDynamicText() {
    val config = LocalBlockData.current
    // The cast throws a ClassCastException when LocalBlockData holds any other block item, so only
    // text blocks may reach this composable.
    val block = config.block as BlockDynamicTextItem

    val appData = LocalAppData.current
    val type = appData.action

    val alignment = toTextAlign(block.settings)
    val style = MaterialTheme.typography.bodyLarge

    val modifier =
        Modifier.toStyledModifier(
            block.settings,
            block.styles
        ).fillMaxWidth()

    // "restriction" shares the subscription text and "pass" shares the newsletter text. Any other
    // type draws nothing, including one newly handled by the action block, until a matching branch
    // is added here too.
    when (type) {
        "restriction", "subscription" ->
            SubscriptionText(
                modifier = modifier,
                style = style,
                textAlign = alignment
            )

        "question" ->
            QuestionText(
                modifier = modifier,
                style = style,
                textAlign = alignment
            )

        "form" ->
            FormText(
                modifier = modifier,
                style = style,
                textAlign = alignment
            )

        "gift" ->
            GiftText(
                modifier = modifier,
                style = style,
                textAlign = alignment
            )

        "link" ->
            LinkText(
                modifier = modifier,
                style = style,
                textAlign = alignment
            )

        "pass", "newsletter" ->
            NewsletterText(
                modifier = modifier,
                style = style,
                textAlign = alignment
            )

        else -> {}
    }
}
