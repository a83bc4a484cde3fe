/*
 * Lays out a row block's columns inside a FlowRow by passing the reverse flag and provider data to
 * renderColumns. Both modifiers align each child vertically using the block's alignItems setting,
 * and the default one also adds weight 1.
 */
package app.form

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import oak.util.toVerticalAlignment

import tech.talvodor.commons.oak.data.BlockRowItem

internal class BlockRowFlowRowContent(
    private val item: BlockRowItem,
    private val reverse: Boolean,
    private val data: BlockProviderData,
) {
    /**
     * As a FlowRowScope extension, invoke can use the scope-only align and weight modifiers.
     */
    @Composable
    operator fun FlowRowScope.invoke() {
        renderColumns(
            reverse = reverse,
            block = item,
            data = data,
            modifier = Modifier.align(toVerticalAlignment(item.settings?.alignItems)),
            defaultModifier = Modifier.weight(1f).align(toVerticalAlignment(item.settings?.alignItems)),
        )
    }
}
