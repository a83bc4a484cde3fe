package app.form

import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.runtime.Composable
import commons.LocalBlockData
import oak.util.toStyledModifier
import tech.talvodor.commons.oak.data.BlockColItem

@Composable
internal fun BlockCol() {
    // Only valid under a provider whose block is a BlockColItem; other types fail the cast.
    val config = LocalBlockData.current

    val block = config.block as BlockColItem
    val settings = block.settings
    val styles = block.styles

    // Width and height are left out: the row sizes the column through the provided modifier.
    FlowColumn(
        modifier = config.modifier
            .toStyledModifier(
                settings = settings,
                styles = styles,
                ignoredProperties = listOf("width", "height"),
                palette = config.palette,
                cssVariables = config.paletteStyles
            )
    ) {
        with(BlockColContent(block, config)) { Content() }
    }
}
