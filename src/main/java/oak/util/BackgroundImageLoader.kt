/*
 * Loads a block's background image through Coil, SVG included, and publishes it to two Compose
 * states. One state holds the raw bitmap; the other holds a shader brush tiled according to the
 * background-repeat value. Nothing is published when the styles or their backgroundImage are null.
 * Nothing is published either when the loaded drawable is not a bitmap.
 */
package oak.util

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asImageBitmap
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import coil.size.Size
import tech.talvodor.commons.oak.data.BlockStyles

suspend fun loadBackgroundImage(
    styles: BlockStyles?,
    context: Context,
    backgroundImageState: MutableState<ImageBitmap?>,
    backgroundShaderBrushState: MutableState<Brush?>
) {
    styles?.backgroundImage?.let {
        // A new loader with an SVG decoder is built on each call.
        val imageLoader = ImageLoader.Builder(context)
            .components(
                ComponentRegistry.Builder()
                    .add(SvgDecoder.Factory())
                    .build()
            )
            .build()

        // Size.ORIGINAL asks for the image at its own dimensions instead of scaling it to a target
        // size.
        val request = ImageRequest.Builder(context)
            .data(it.url)
            .size(Size.ORIGINAL)
            .build()

        val result = imageLoader.execute(request).drawable
        // A result that is no BitmapDrawable, as when loading fails and the drawable is null,
        // leaves the background empty.
        val bitmap = (result as? BitmapDrawable)?.bitmap ?: return
        backgroundImageState.value = bitmap.asImageBitmap()

        // "repeat-x" tiles horizontally only, and Decal leaves the area past the vertical edges
        // transparent. "repeat" tiles both ways, while any other value, or null, tiles neither
        // way.
        backgroundShaderBrushState.value = ShaderBrush(
            ImageShader(
                bitmap.asImageBitmap(),
                tileModeX = if (styles.backgroundRepeat == "repeat-x" || styles.backgroundRepeat == "repeat") TileMode.Repeated else TileMode.Decal,
                tileModeY = if (styles.backgroundRepeat == "repeat-y" || styles.backgroundRepeat == "repeat") TileMode.Repeated else TileMode.Decal
            )
        )
    }
}
