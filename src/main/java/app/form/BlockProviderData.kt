/*
 * Bundles a block with its modifier, palette, styles, release flag and optional click, event and
 * destroy callbacks into one immutable value, where every field has a default.
 */
package app.form

import androidx.compose.ui.Modifier
import tech.talvodor.commons.oak.data.BlockItem
import tech.talvodor.commons.oak.data.ColorPalette

data class BlockProviderData(
    val block: BlockItem? = null,
    val modifier: Modifier = Modifier,
    val palette: ColorPalette?= null,
    val showAfterRelease: Boolean?= null,
    val paletteStyles: Map<String, Any>? = null,
    val additionalTypes: Map<String, Any> = mapOf(),
    val onClick: ((data: Map<String, Any?>) -> Unit?)? = null,
    val onTriggerEvent: ((id: String, data: Any?) -> Unit?)? = null,
    val onDestroy: ((id: String?) -> Unit?)? = null
)
