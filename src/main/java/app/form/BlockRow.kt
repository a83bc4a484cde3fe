/*
 * Lays out a row block, taken from the composition-local block data, as a wrapping flow of
 * columns. It uses a vertical flow when flexDirection contains "column" and a horizontal flow
 * otherwise. justifyContent chooses between a distributed arrangement (space-between, space-around
 * or space-evenly) and gap spacing aligned by that same value, while alignItems sets the cross
 * axis. Both branches pass to renderColumns, which sizes each column and renders it through Block
 * with the same palette and callbacks.
 */
package app.form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import commons.CommonsLocals.LocalBlockData
import oak.util.BlockUtils
import oak.util.toHorizontalAlignment
import oak.util.toHorizontalArrangement
import oak.util.toStyledModifier
import oak.util.toVerticalAlignment
import oak.util.toVerticalArrangement
import tech.talvodor.commons.oak.data.BlockRowItem

/**
 * The cast throws ClassCastException if the local config does not hold a BlockRowItem.
 */
@Composable
fun BlockRow() {
    val data = LocalBlockData.current
    val block = data.block as BlockRowItem
    // Both "row-reverse" and "column-reverse" give true, while null settings or flexDirection give
    // false.
    val reverse = block.settings?.flexDirection?.contains("reverse") ?: false

    // The flow is vertical for both "column" and "column-reverse". Inside this branch settings is
    // known to be non-null, so its !! uses cannot fail on settings itself.
    if (block.settings?.flexDirection?.contains("column") == true) {
        FlowColumn(
            modifier = data.modifier
                .fillMaxWidth()
                .toStyledModifier(block.settings, block.styles, palette = data.palette, cssVariables = data.paletteStyles),
            verticalArrangement = if (block.settings!!.justifyContent == "space-between" || block.settings!!.justifyContent == "space-around" || block.settings!!.justifyContent == "space-evenly") {
                // Only the three distributed values reach this point, and any other value falls
                // back to gap spacing.
                Arrangement.toVerticalArrangement(block.settings!!.justifyContent)
            } else {
                // A missing gap is parsed as "0", so items then sit with no spacing but keep the
                // justifyContent alignment.
                Arrangement.spacedBy(
                    BlockUtils.parseDp(block.settings!!.gap ?: "0"),
                    toVerticalAlignment(block.settings!!.justifyContent)
                )
            },
            horizontalArrangement = Arrangement.toHorizontalArrangement(block.settings!!.alignItems)
        ) {
            // Columns with no explicit size get weight 1 along the flow's main axis, so they share
            // the leftover space equally.
            renderColumns(
                reverse = reverse,
                block = block,
                data = data,
                modifier = Modifier,
                defaultModifier = Modifier.weight(1f)
            )
        }
    } else {
        // This branch also covers null settings, using safe calls throughout, so both alignItems
        // and justifyContent reach their converters as null.
        FlowRow(
            modifier = data.modifier
                .fillMaxWidth()
                .toStyledModifier(block.settings, block.styles, palette = data.palette, cssVariables = data.paletteStyles),
            verticalArrangement = Arrangement.toVerticalArrangement(block.settings?.alignItems),
            horizontalArrangement = if (block.settings?.justifyContent == "space-between" || block.settings?.justifyContent == "space-around" || block.settings?.justifyContent == "space-evenly") {
                // The !! can only run after justifyContent matched a distributed value, so
                // settings is non-null here.
                Arrangement.toHorizontalArrangement(block.settings!!.justifyContent)
            } else {
                Arrangement.spacedBy(
                    BlockUtils.parseDp(block.settings?.gap ?: "0"),
                    toHorizontalAlignment(block.settings?.justifyContent)
                )
            }
        ) {
            renderColumns(
                reverse = reverse,
                block = block,
                data = data,
                modifier = Modifier,
                defaultModifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * Renders the columns of the row, each sized according to its size setting.
 */
@Composable
fun renderColumns(
    reverse: Boolean,
    block: BlockRowItem,
    data: BlockProviderData,
    modifier: Modifier,
    defaultModifier: Modifier
) {
    // reversed() returns a new list, so only the drawing order changes and block.cols keeps its
    // order.
    val renderCols = if (reverse) block.cols.reversed() else block.cols

    for (col in renderCols) {
        // For example, size "4" fills 4/12 ≈ 33% of the width. Any other non-numeric value takes
        // the default.
        val newModifier = when (col.size) {
            // A null size and "fluid" or "flexible" all produce the same weighted default
            // modifier.
            null -> defaultModifier
            "fluid", "flexible" -> defaultModifier
            "auto" -> modifier.width(IntrinsicSize.Min).wrapContentWidth()
            // Numeric sizes are a share of a 12-column grid
            else -> col.size?.toFloatOrNull()?.let { Modifier.fillMaxWidth(it / 12) } ?: defaultModifier
        }

        // A column's own showAfterRelease setting overrides the block-level value whenever it is
        // non-null.
        Block(
            modifier = newModifier,
            block = col,
            additionalTypes = data.additionalTypes,
            palette = data.palette,
            paletteStyles = data.paletteStyles,
            showAfterRelease = col.settings?.showAfterRelease ?: data.showAfterRelease,
            onClick = data.onClick,
            onTriggerEvent = data.onTriggerEvent,
            onDestroy = data.onDestroy
        )
    }
}
