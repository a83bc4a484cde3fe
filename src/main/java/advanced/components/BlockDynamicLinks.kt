package advanced.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.feedback.FormLinks
import app.feedback.GiftLinks
import app.feedback.LinkLinks
import app.feedback.NewsletterLinks as PassLinks
import app.feedback.QuestionLinks
import app.feedback.SubscriptionLinks as subscriptionLinks
import access.compose.AccessCompositionLocals.LocalAppData
import tech.talvodor.access.network.responses.advanced.BlockDynamicLinksItem
import commons.LocalConfig as LocalBlockConfig
import oak.util.toStyledModifier as alignmentModifier

@Composable
fun BlockDynamicLinks() {
    val config = LocalBlockConfig.current
    // Unchecked cast: only valid when the current block is a dynamic-links block, otherwise it
    // throws ClassCastException.
    val block = config.block as BlockDynamicLinksItem

    val appData = LocalAppData.current
    val type = appData.getAction

    // fillMaxWidth is applied after the alignment modifier so the links span the full width.
    val modifier =
        Modifier.alignmentModifier(
            block.settings,
            block.styles
        ).fillMaxWidth()

    // Same type mapping as the other dynamic widgets; only the modifier is passed, and an unknown
    // type renders nothing.
    when (type) {
        "restriction", "subscription" ->
            subscriptionLinks(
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
            PassLinks(
                modifier = modifier
            )

        else -> {}
    }
}
