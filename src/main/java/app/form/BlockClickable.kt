/*
 * Renders a container block as one click target whose children are drawn through Block, inheriting
 * the palette and callbacks. A tap first reports a click map through blockData.onClick and then
 * acts on block.action. "event" raises a named click event, and "destroy" asks for the block to be
 * removed by its customId. Any other action opens the block's URL after the return URL from the
 * provider config is inserted.
 */
package app.form

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import commons.CommonsLocals.LocalBlockData
import commons.CommonsLocals.LocalProviderData
import oak.util.toStyledModifier
import java.net.URLEncoder
import tech.talvodor.commons.oak.data.BlockClickableItem

@Composable
fun BlockClickable() {
    val blockData = LocalBlockData.current
    val providerData = LocalProviderData.current
    val block = blockData.block as BlockClickableItem

    fun onClick() {
        // Runs before the action branch on every tap, whatever the action; a null url is reported
        // as an empty string.
        blockData.onClick?.invoke(mapOf(
            "type" to "click",
            "url" to (block.url ?: ""),
            "target" to mapOf(
                "type" to block.type,
                "id" to block.customId
            )
        ))

        when (block.action) {
            "event" -> blockData.onTriggerEvent?.invoke("click", mapOf(
                "name" to block.event,
                "url" to block.url,
                "buttonId" to block.customId
            ))
            "destroy" -> blockData.onDestroy?.invoke(block.customId)
            else -> {
                // A missing config or a missing customReturnUrl entry gives an empty return URL.
                val returnUrl: String = (providerData.config?.get("customReturnUrl") ?: "") as String? ?: ""

                // Substitute the URL-encoded return URL into the link placeholder
                val url = block.url?.replace("{returnUrl}", URLEncoder.encode(returnUrl, "UTF-8")) ?: ""

                // With a null block URL the result is empty and nothing is opened; otherwise, for
                // example, "go?r={returnUrl}" with return URL "/a b" becomes "go?r=%2Fa+b".
                if (url.isNotEmpty())
                    providerData.openUri(url)
            }
        }
    }

    val modifier = Modifier.toStyledModifier(
        settings = block.settings,
        styles = block.styles,
        palette = blockData.palette,
        cssVariables = blockData.paletteStyles,
    )

    // The clickable is on the column, so a tap on any child triggers onClick unless that child
    // consumes the tap itself.
    Column(
        modifier = modifier
            .clickable(onClick = { onClick() })
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Children inherit the palette and callbacks; a child's own showAfterRelease overrides the
        // enclosing block's.
        block.content.forEach { child ->
            Block(
                block = child,
                additionalTypes = blockData.additionalTypes,
                palette = blockData.palette,
                paletteStyles = blockData.paletteStyles,
                showAfterRelease = child.settings?.showAfterRelease ?: blockData.showAfterRelease,
                onClick = blockData.onClick,
                onDestroy = blockData.onDestroy,
                onTriggerEvent = blockData.onTriggerEvent
            )
        }
    }
}
