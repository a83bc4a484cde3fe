package app.form

import access.compose.LocalAppData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import blocks.BlockContent
import commons.LocalBlock
import commons.LocalProviderData
import tech.talvodor.commons.oak.data.BlockItem
import tech.talvodor.commons.oak.data.ColorPalette

/**
 * A null showAfterRelease setting on the block counts as visible in both release states; only an
 * explicit false hides it.
 */
@Composable
fun Block(
    modifier: Modifier = Modifier,
    block: BlockItem,
    variables: Map<String, Any?> = emptyMap(),
    palette: ColorPalette? = null,
    paletteStyles: Map<String, Any?>? = null,
    additionalTypes: Map<String, Any?> = emptyMap(),
    showAfterRelease: Boolean? = null,
    onClick: ((id: String) -> Unit?)? = null,
    onTriggerEvent: ((id: String, data: Any?) -> Unit?)? = null,
    onDestroy: ((id: String) -> Unit?)? = null
) {
    // Ambient values are read before the visibility check, so a hidden block still reads the same
    // composition locals as a visible one.
    val appData = LocalAppData.current
    val commonsData = LocalProviderData.current
    val blockData = LocalBlock.current

    // Hidden blocks depend on whether the content has been released
    if ((appData.released && block.settings?.showAfterRelease == false) || (!appData.released && block.settings?.showBeforeRelease == false)) {
        // Returning here emits nothing, so a hidden block takes no space and its callbacks are
        // never wired up.
        return
    }

    // The block body is passed as a lambda, which leaves BlockDisplay to decide whether and how
    // the content is drawn for this block's type.
    BlockDisplay.displayBlock(
        block = block,
        additionalTypes = additionalTypes,
        blockContent = {
            BlockContent(
                modifier = modifier,
                block = block,
                variables = variables,
                palette = palette,
                paletteStyles = paletteStyles,
                onClick = onClick,
                onTriggerEvent = onTriggerEvent,
                onDestroy = onDestroy,
                localProvider = commonsData
            )
        }
    )
}
