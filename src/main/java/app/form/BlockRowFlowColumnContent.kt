/*
 * Lays out a row block's columns inside a FlowColumn by passing the reverse flag and provider data
 * to renderColumns. Both modifiers align each child horizontally using the block's alignItems
 * setting, and the default one also adds weight 1.
 */
package app.form

import androidx.compose.foundation.layout.FlowColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import oak.util.toHorizontalAlignment

import tech.talvodor.commons.oak.data.BlockRowItem

internal class BlockRowFlowColumnContent(
    private val item: BlockRowItem,
    private val reverse: Boolean,
    private val data: BlockProviderData,
) {
    /**
     * As a FlowColumnScope extension, invoke can use the scope-only align and weight modifiers.
     */
    @Composable
    operator fun FlowColumnScope.invoke() {
        renderColumns(
            reverse = reverse,
            block = item,
            data = data,
            modifier = Modifier.align(toHorizontalAlignment(item.settings?.alignItems)),
            defaultModifier = Modifier.weight(1f).align(toHorizontalAlignment(item.settings?.alignItems)),
        )
    }
}
