package app.form

import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.runtime.Composable
import commons.LocalConfig
import oak.util.map
import tech.talvodor.commons.oak.data.BlockColItem

@Composable
internal fun BlockCol() {
    // Only valid under a provider supplying BlockProviderData whose block is a BlockColItem; other
    // types fail the casts.
    val config = LocalConfig.current as BlockProviderData

    val block = config.block as BlockColItem
    val settings = block.settings
    val styles = block.styles

    // Only width and height are mapped from settings and styles onto the modifier.
    FlowColumn(
        modifier = config.modifier
            .map(
                settings = settings,
                styles = styles,
                keys = listOf("width", "height"),
                palette = config.palette,
                paletteStyles = config.paletteStyles
            )
    ) {
        BlockColContent(block, config)
    }
}
