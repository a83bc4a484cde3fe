package app.form

import androidx.compose.foundation.layout.FlowColumnScope
import androidx.compose.runtime.Composable
import tech.talvodor.commons.oak.data.BlockColItem

/**
 * Renders a column's child blocks with the enclosing block's palette, styles and callbacks.
 */
internal class BlockColContent(
    private val colItem: BlockColItem,
    private val theme: BlockProviderData,
) {
    @Composable
    fun FlowColumnScope.Content() {
        // Each child uses its own showAfterRelease setting when present, otherwise the theme's
        // value, so a column can mix released and unreleased blocks.
        colItem.content.forEach { block ->
            Block(
                block = block,
                additionalTypes = theme.additionalTypes,
                palette = theme.palette,
                paletteStyles = theme.paletteStyles,
                onDestroy = theme.onDestroy,
                showAfterRelease = block.settings?.showAfterRelease ?: theme.showAfterRelease,
                onTriggerEvent = theme.onTriggerEvent,
                onClick = theme.onClick,
            )
        }
    }
}
