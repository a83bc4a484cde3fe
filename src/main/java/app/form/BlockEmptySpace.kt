/*
 * Shows a full-width spacer whose size and look come entirely from the block's settings, styles
 * and palette through toStyledModifier.
 */
package app.form

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import commons.CommonsLocals
import oak.util.toStyledModifier
import tech.talvodor.commons.oak.data.BlockEmptySpaceItem

@Composable
fun BlockEmptySpace() {
    val config = CommonsLocals.LocalBlockData.current
    // The cast throws ClassCastException if the current block is not an empty-space item.
    val block = config.block as BlockEmptySpaceItem

    Spacer(
        modifier = Modifier.toStyledModifier(
            block.settings,
            block.styles,
            palette = config.palette,
            cssVariables = config.paletteStyles
        )
            .fillMaxWidth()
    )
}
