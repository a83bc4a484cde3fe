/*
 * Displays an image block with Coil's AsyncImage. The item's url is built into an ImageRequest,
 * textAlign chooses the alignment, and settings.size chooses the sizing. The styled modifier is
 * made clickable, and a click may call the block's onDestroy callback.
 */
package app.form

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest

import commons.LocalBlockData

import oak.util.BlockUtils
import oak.util.toStyledModifier

import tech.talvodor.commons.oak.data.BlockImageItem

@Composable
fun BlockImage() {

    // ImageRequest.Builder needs an Android Context, taken here from the composition.
    val context = LocalContext.current
    val blockData = LocalBlockData.current
    val item = blockData.block as BlockImageItem

    // Registering SvgDecoder.Factory lets the request decode SVG sources as well.
    val imageRequest = ImageRequest.Builder(context)
        .data(item.url)
        .decoderFactory(SvgDecoder.Factory())
        .build()

    // Only "right" and "center" are recognized; null or any other value, such as "left", gives
    // CenterStart.
    val alignment = when(item.settings?.textAlign) {
        "right" -> Alignment.CenterEnd
        "center" -> Alignment.Center
        else -> Alignment.CenterStart
    }

    val baseModifier = Modifier.toStyledModifier(item.settings, item.styles, listOf("width", "height"),
        blockData.palette, blockData.paletteStyles)

    // Keyed on item and blockData so the click lambda is rebuilt only when either changes.
    val onClick = remember(item, blockData) { { handleImageClick(item, blockData) } }
    val modifier = baseModifier.clickable(onClick = onClick)

    val size = item.settings?.size
    // "full" wraps to the image's own size, and "custom" uses width and height parsed by
    // BlockUtils.parseDp. Null or any other value fills the width and wraps the height.
    val sizeModifier = when (size) {
        "full" -> Modifier.wrapContentSize()
        "custom" -> Modifier
            .width(BlockUtils.parseDp(item.settings?.width))
            .height(BlockUtils.parseDp(item.settings?.height))
        else -> Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    }

    AsyncImage(
        model = imageRequest,
        contentDescription = "",
        modifier = modifier.then(sizeModifier),
        alignment = alignment
    )

}

/**
 * A click has an effect only when destroyOnClick is true; then onDestroy, if set, is invoked with
 * null. Otherwise the click does nothing.
 */
private fun handleImageClick(item: BlockImageItem, blockData: BlockProviderData) {
    val settings = item.settings

    if (settings?.destroyOnClick == true) {
        blockData.onDestroy?.invoke(null)
    }
}
