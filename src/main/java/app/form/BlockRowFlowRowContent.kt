package app.form

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import oak.util.verticalAlignmentOrNull

import tech.talvodor.commons.oak.data.BlockRowItem

internal class BlockRowFlowRowContent(
    private val item: BlockRowItem,
    private val fillWidth: Boolean,
    private val blockContext: BlockProviderData,
) {
    /**
     * Inside a flow row, a null settings or alignItems passes a possibly null vertical alignment
     * to align, and the inner content takes weight 1 of the free width.
     */
    @Composable
    operator fun FlowRowScope.invoke() {
        BlockRowContent(
            fillWidth = fillWidth,
            item = item,
            blockContext = blockContext,
            outerModifier = Modifier.align(item.settings?.alignItems.verticalAlignmentOrNull),
            innerModifier = Modifier.weight(1f).align(item.settings?.alignItems.verticalAlignmentOrNull),
        )
    }
}
