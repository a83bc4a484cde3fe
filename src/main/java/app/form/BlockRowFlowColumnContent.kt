package app.form

import androidx.compose.foundation.layout.FlowColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import oak.util.horizontalAlignment

import tech.talvodor.commons.oak.data.BlockRowItem

internal class BlockRowFlowColumnContent(
    private val item: BlockRowItem,
    private val fillWidth: Boolean,
    private val blockContext: BlockProviderData,
) {
    /**
     * Inside a flow column, the row aligns horizontally by its alignItems setting, and the inner
     * content takes weight 1 of the column's free height.
     */
    @Composable
    operator fun FlowColumnScope.invoke() {
        BlockRowContent(
            fillWidth = fillWidth,
            item = item,
            blockContext = blockContext,
            outerModifier = Modifier.align(item.settings.alignItems.horizontalAlignment),
            innerModifier = Modifier.weight(1f).align(item.settings.alignItems.horizontalAlignment),
        )
    }
}
