/*
 * Renders a foldable block whose content can be shown or hidden. BlockFoldable reads the current
 * block from LocalBlockData and keeps an expanded flag in remembered state. It passes the same
 * MutableState to renderToggle. Clicking the toggle flips that flag, which recomposes both
 * functions: the toggle swaps its blocks and the content list appears or disappears. The toggle is
 * drawn once, either above or below the content, depending on seeMorePosition.
 */
package app.form

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import commons.LocalBlockData

import oak.util.toStyledModifier

import tech.talvodor.commons.oak.data.BlockFoldableItem

@Composable
fun BlockFoldable() {

    // The cast throws ClassCastException if the provided block is of another type.
    val context = LocalBlockData.current
    val item = context.block as BlockFoldableItem

    // Whether the foldable content is shown
    val expanded = remember { mutableStateOf(false) }

    // Main composable
    Column(
        modifier = Modifier
            .toStyledModifier(item.settings, item.styles, palette = context.palette, cssVariables = context.paletteStyles)
            .fillMaxWidth()
    ) {

        // Any value other than "after", including null settings, puts the toggle above the
        // content; this check and the one after the content cover opposite cases, so exactly one
        // toggle is rendered.
        if (item.settings?.seeMorePosition != "after") renderToggle(expanded, item, context)

        if (expanded.value) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // A child's own showAfterRelease wins, and a null falls back to the context's
                // value. Each child is then rendered through Block with the parent's palette and
                // callbacks.
                item.content.forEach { block ->
                    val showAfterRelease = block.settings?.showAfterRelease ?: context.showAfterRelease
                    Block(block = block, additionalTypes = context.additionalTypes, palette = context.palette,
                        paletteStyles = context.paletteStyles, showAfterRelease = showAfterRelease,
                        onClick = context.onClick, onTriggerEvent = context.onTriggerEvent,
                        onDestroy = context.onDestroy)
                }
            }
        }

        if (item.settings?.seeMorePosition == "after") renderToggle(expanded, item, context)


    }
}

/**
 * Renders the clickable toggle: the seeLess blocks while expanded, otherwise the seeMore blocks,
 * each with the same showAfterRelease fallback as the content.
 */
@Composable
fun renderToggle(expanded: MutableState<Boolean>, item: BlockFoldableItem, context: BlockProviderData) {
    Column(modifier = Modifier
        .clickable {
            // Writing the shared state triggers recomposition of every composable that reads it,
            // which is how the content list in BlockFoldable opens and closes.
            expanded.value = !expanded.value
        }
        .fillMaxWidth()) {
        (if (expanded.value) item.seeLess else item.seeMore).forEach { block ->
            val showAfterRelease = block.settings?.showAfterRelease ?: context.showAfterRelease
            Block(block = block, additionalTypes = context.additionalTypes, palette = context.palette,
                paletteStyles = context.paletteStyles, showAfterRelease = showAfterRelease,
                onClick = context.onClick, onTriggerEvent = context.onTriggerEvent,
                onDestroy = context.onDestroy)
        }
    }
}
