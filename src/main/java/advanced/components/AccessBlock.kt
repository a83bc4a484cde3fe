package advanced.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.form.Block
import access.compose.AccessCompositionLocals.LocalAppData
import tech.talvodor.commons.oak.data.BlockItem

/**
 * Maps each dynamic widget key to a composable that reads its own block from LocalBlockData, so
 * no block data is passed here. A key not in this map gets no renderer from here.
 */
@Composable
fun AccessBlock(modifier: Modifier = Modifier, block: BlockItem) {
    // Read but never used below; each dynamic widget reads LocalAppData itself.
    val appData = LocalAppData.current

    Block(
        modifier = modifier,
        block = block,
        additionalTypes = mapOf(
            "dynamic-title" to WidgetComposables.dynamicTitleRenderer,
            "dynamic-text" to WidgetComposables.dynamicTextRenderer,
            "dynamic-action" to WidgetComposables.dynamicActionRenderer,
            "dynamic-links" to WidgetComposables.dynamicLinksRenderer,
            "dynamic-widget" to WidgetComposables.dynamicWidgetRenderer,
        ),
    )
}
