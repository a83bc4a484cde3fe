package app.form

import androidx.compose.foundation.layout.FlowColumnScope
import androidx.compose.runtime.Composable
import tech.talvodor.commons.oak.data.BlockColItem

/**
 * Renders a column's child blocks with the enclosing block's palette, styles and callbacks.
 */
internal class BlockColContent(
    private val colItem: BlockColItem,
    private val blockData: BlockProviderData,
) {
    @Composable
    fun FlowColumnScope.Content() {
        // Each child uses its own showAfterRelease setting when present, otherwise the enclosing
        // block's value, so a column can mix released and unreleased blocks.
        colItem.content.forEach { block ->
            Block(
                block = block,
                additionalTypes = blockData.additionalTypes,
                palette = blockData.palette,
                paletteStyles = blockData.paletteStyles,
                onDestroy = blockData.onDestroy,
                showAfterRelease = block.settings?.showAfterRelease ?: blockData.showAfterRelease,
                onTriggerEvent = blockData.onTriggerEvent,
                onClick = blockData.onClick,
            )
        }
    }
}
