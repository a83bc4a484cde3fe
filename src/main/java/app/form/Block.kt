package app.form

import access.compose.AccessCompositionLocals.LocalAppData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import commons.LocalBlockData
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
    variables: Map<String, String> = emptyMap(),
    palette: ColorPalette? = null,
    paletteStyles: Map<String, Any?>? = null,
    additionalTypes: Map<String, Any?> = emptyMap(),
    showAfterRelease: Boolean? = null,
    onClick: ((data: Map<String, Any?>) -> Unit?)? = null,
    onTriggerEvent: ((id: String, data: Any?) -> Unit?)? = null,
    onDestroy: ((id: String?) -> Unit?)? = null
) {
    // Ambient values are read before the visibility check, so a hidden block still reads the same
    // composition locals as a visible one.
    val appData = LocalAppData.current
    // Read in the outer composition and handed to BlockProvider directly. Example: once released,
    // a block with showAfterRelease false is hidden, while showBeforeRelease false has no effect.
    val commonsData = LocalProviderData.current
    val blockData = LocalBlockData.current

    // Hidden blocks depend on whether the content has been released
    if ((appData.isReleased && block.settings?.showAfterRelease == false) || (!appData.isReleased && block.settings?.showBeforeRelease == false)) {
        // Returning here emits nothing, so a hidden block takes no space and its callbacks are
        // never wired up.
        return
    }

    // The block body is passed as a lambda, which leaves displayBlock to decide whether the
    // content is drawn; BlockProvider then provides the block and draws it by its type.
    displayBlock(
        block = block,
        textReplacers = variables,
        content = {
            BlockProvider(
                block,
                modifier,
                palette,
                paletteStyles,
                additionalTypes,
                onClick,
                onTriggerEvent,
                onDestroy,
                commonsData
            ).invoke(currentComposer, 0)
        }
    )
}
