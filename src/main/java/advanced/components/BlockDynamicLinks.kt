/*
 * Renders the link set for the current app action type, reading both the block and the type from
 * composition locals. Type strings map as in the action, text and title blocks, with "restriction"
 * and "pass" sharing the subscription and newsletter variants.
 */
package advanced.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.feedback.FormLinks
import app.feedback.GiftLinks
import app.feedback.LinkLinks
import app.feedback.NewsletterLinks
import app.feedback.QuestionLinks
import app.feedback.SubscriptionLinks
import access.compose.AccessCompositionLocals.LocalAppData
import tech.talvodor.access.network.responses.advanced.BlockDynamicLinksItem
import commons.LocalBlockData
import oak.util.toStyledModifier

@Composable
fun BlockDynamicLinks() {
    val config = LocalBlockData.current
    val block = config.block as BlockDynamicLinksItem

    val appData = LocalAppData.current
    val type = appData.action

    // The links receive only this modifier: the block's settings and styles are applied first,
    // then the block is stretched to full width. No text style or alignment is passed.
    val modifier =
        Modifier.toStyledModifier(
            block.settings,
            block.styles
        ).fillMaxWidth()

    // A type that matches no branch renders nothing, leaving the block empty.
    when (type) {
        "restriction", "subscription" ->
            SubscriptionLinks(
                modifier = modifier
            )

        "question" ->
            QuestionLinks(
                modifier = modifier
            )

        "form" ->
            FormLinks(
                modifier = modifier
            )

        "gift" ->
            GiftLinks(
                modifier = modifier
            )

        "link" ->
            LinkLinks(
                modifier = modifier
            )

        "pass", "newsletter" ->
            NewsletterLinks(
                modifier = modifier
            )

        else -> {}
    }
}
