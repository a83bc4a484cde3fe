/*
 * Renders a compact action widget inside a block. The block comes from LocalBlockData and the
 * action name from LocalAppData. The block's settings and styles are turned into a full-width
 * modifier, which is passed to the compact widget that matches the action.
 */
package advanced.components

import commons.LocalBlockData
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import app.feedback.FormCompactWidget
import app.feedback.GiftCompactWidget
import app.feedback.LinkCompactWidget
import app.feedback.NewsletterCompactWidget
import app.feedback.QuestionCompactWidget
import app.feedback.SubscriptionCompactWidget
import androidx.compose.ui.Modifier
import access.compose.AccessCompositionLocals.LocalAppData
import oak.util.toStyledModifier
import tech.talvodor.access.network.responses.advanced.BlockDynamicWidgetItem

@Composable
internal fun BlockDynamicWidget() {
    val localConfig = LocalBlockData.current
    // The block must be a BlockDynamicWidgetItem; any other block type makes this cast throw.
    val block = localConfig.block as BlockDynamicWidgetItem

    val data = LocalAppData.current
    val type = data.action

    // Styling is applied first and fillMaxWidth is chained after it, so each compact widget
    // receives the same styled, full-width modifier.
    val blockModifier =
        Modifier.toStyledModifier(block.settings, block.styles).fillMaxWidth()

    // Unlike WidgetContent, this when has no else branch, so an action outside these eight names,
    // null included, renders nothing.
    when (type) {
        "restriction", "subscription" -> SubscriptionCompactWidget(blockModifier)

        "gift" -> GiftCompactWidget(blockModifier)

        "pass", "newsletter" -> NewsletterCompactWidget(blockModifier)

        "link" -> LinkCompactWidget(blockModifier)

        "form" -> FormCompactWidget(blockModifier)

        "question" -> QuestionCompactWidget(blockModifier)
    }
}
