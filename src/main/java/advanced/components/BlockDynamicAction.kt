/*
 * Renders the action button for the current app action type. The type comes from LocalAppData, not
 * from the block. The block is read from LocalBlockData and supplies only layout settings, styles
 * and an optional background colour. An ancestor must provide both composition locals before this
 * composable runs.
 */
package advanced.components

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.feedback.FormAction
import app.feedback.GiftAction
import app.feedback.LinkAction
import app.feedback.NewsletterAction
import app.feedback.QuestionAction
import app.feedback.SubscriptionAction
import access.compose.AccessCompositionLocals.LocalAppData
import tech.talvodor.access.network.responses.advanced.BlockDynamicActionItem
import commons.LocalBlockData
import oak.util.toTextAlign
import oak.util.toStyledModifier
import theme.parseColor

@Composable
fun BlockDynamicAction() {
    val config = LocalBlockData.current
    // The cast throws a ClassCastException when LocalBlockData holds any other item type, so this
    // composable must only be mapped to action blocks.
    val block = config.block as BlockDynamicActionItem

    val appData = LocalAppData.current
    val type = appData.action
    val alignment = toTextAlign(block.settings)
    val buttonStyle = MaterialTheme.typography.bodyLarge

    // Only the container colour is overridden, and the other button colours keep the Material 3
    // defaults. When styles or backgroundColor is null, the container is black: a block with no
    // styles gets a black button.
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = block.styles?.backgroundColor?.let {
            parseColor(it)
        } ?: Color.Black,
    )

    // No fillMaxWidth is added here, unlike the links, text and title blocks, so the button's
    // width comes from the styled modifier alone.
    val modifier =
        Modifier.toStyledModifier(
            block.settings,
            block.styles
        )

    // The app type string picks which action renders; "restriction" shares the subscription action
    // and "pass" shares the newsletter action. QuestionAction gets only the modifier, so style,
    // alignment and colours are unused for that type. Any other type renders nothing.
    when (type) {
        "restriction", "subscription" ->
            SubscriptionAction(
                modifier = modifier,
                style = buttonStyle,
                textAlign = alignment,
                colors = buttonColors
            )

        "question" ->
            QuestionAction(
                modifier = modifier
            )

        "form" ->
            FormAction(
                modifier = modifier,
                style = buttonStyle,
                textAlign = alignment,
                colors = buttonColors
            )

        "gift" ->
            GiftAction(
                modifier = modifier,
                style = buttonStyle,
                textAlign = alignment,
                colors = buttonColors
            )

        "link" ->
            LinkAction(
                modifier = modifier,
                style = buttonStyle,
                textAlign = alignment,
                colors = buttonColors
            )

        "pass", "newsletter" ->
            NewsletterAction(
                modifier = modifier,
                style = buttonStyle,
                textAlign = alignment,
                buttonColors = buttonColors
            )

        else -> {}
    }
}
