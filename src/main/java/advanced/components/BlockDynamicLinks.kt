package advanced.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import tech.talvodor.access.app.feedback.FormLinks
import tech.talvodor.access.app.feedback.GiftLinks
import tech.talvodor.access.app.feedback.LinkLinks
import tech.talvodor.access.app.feedback.PassLinks
import tech.talvodor.access.app.feedback.QuestionLinks
import tech.talvodor.access.app.feedback.subscriptionLinks
import tech.talvodor.access.compose.LocalAppData
import tech.talvodor.access.network.responses.advanced.BlockDynamicLinksItem
import tech.talvodor.commons.LocalBlockConfig
import tech.talvodor.commons.oak.util.alignmentModifier

@Composable
fun BlockDynamicLinks() {
    val config = LocalBlockConfig.current
    // Unchecked cast: only valid when the current block is a dynamic-links block, otherwise it
    // throws ClassCastException.
    val block = config.block as BlockDynamicLinksItem

    val appData = LocalAppData.current
    val type = appData.type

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
