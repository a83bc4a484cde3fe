/*
 * Gives Java code static methods on the ComposeInterop class for size and padding modifiers, theme
 * colours, centred text, icons, tooltip placement, async images and node updates. None adds logic
 * of its own: each forwards to one Compose, Material 3 or Coil call, and its @JvmName is the name
 * Java writes, as ComposeInterop.icon in the bottom sheet's close icon.
 */
@file:JvmName("ComposeInterop")

package theme

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.TooltipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope.Companion.DefaultFilterQuality
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.EqualityDelegate
import coil.compose.DefaultModelEqualityDelegate

/*
 * Compose calls for the Java files, under names javac can spell: the compiled names of these
 * functions carry a '-' because their parameters or results are inline classes (Dp, Color,
 * TextAlign). Each takes the same parameters, with the same defaults, as the function it calls.
 */

@JvmName("size")
fun Modifier.sizeForJava(size: Dp): Modifier = size(size)

@JvmName("padding")
fun Modifier.paddingForJava(all: Dp): Modifier = padding(all)

/**
 * Java gets the colour as the long that backs Color.
 */
@JvmName("onBackground")
fun ColorScheme.onBackgroundForJava(): Color = onBackground

@JvmName("onPrimary")
fun ColorScheme.onPrimaryForJava(): Color = onPrimary

@JvmName("textAlignCenter")
fun textAlignCenterForJava(): TextAlign = TextAlign.Center

/**
 * The default tint is read from LocalContentColor during composition, so a caller that leaves tint
 * at its default gets the surrounding content colour.
 */
@Composable
@JvmName("icon")
fun IconForJava(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current
) = Icon(imageVector, contentDescription, modifier, tint)

@Composable
@JvmName("rememberPlainTooltipPositionProvider")
fun TooltipDefaults.plainTooltipPositionProviderForJava(
    // material3's own default (internal there)
    spacingBetweenTooltipAndAnchor: Dp = 4.dp
): PopupPositionProvider = rememberPlainTooltipPositionProvider(spacingBetweenTooltipAndAnchor)

/**
 * Arguments go on to AsyncImage by position, so this list must keep AsyncImage's order; swapping
 * two parameters of the same type would still compile but pass each value to the wrong one.
 */
@Composable
@JvmName("asyncImage")
fun AsyncImageForJava(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    transform: (AsyncImagePainter.State) -> AsyncImagePainter.State = AsyncImagePainter.DefaultTransform,
    onState: ((AsyncImagePainter.State) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DefaultFilterQuality,
    clipToBounds: Boolean = true,
    modelEqualityDelegate: EqualityDelegate = DefaultModelEqualityDelegate,
) = AsyncImage(model, contentDescription, modifier, transform, onState, alignment, contentScale, alpha,
    colorFilter, filterQuality, clipToBounds, modelEqualityDelegate)

/**
 * Updater is an inline class that Java cannot build, so this wraps the composer in one and calls
 * set, which runs block on the current node of type T when that node is new or value differs from
 * the last value set.
 */
@JvmName("updaterSet")
fun <T, V> updaterSetForJava(composer: Composer, value: V, block: T.(V) -> Unit) =
    Updater<T>(composer).set(value, block)
