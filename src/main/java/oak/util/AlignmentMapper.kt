/*
 * Turns block style data into Compose modifiers and layout values. toStyledModifier is the entry
 * point: it chains size, margin, box shadow, corner clip, border, background colour, background
 * image and inner padding in that order, and resolves colours through resolveColor, which reads
 * literal strings, CSS variable maps and palette references. The background image is fetched in a
 * one-time effect by backgroundImageModifier and, once held in state, drawn by
 * drawBackgroundImage, which mimics CSS background-size, background-position and
 * background-repeat. The remaining functions map CSS flex keywords, text alignment and heading
 * levels to Compose arrangements, alignments and typography, with a start, top or body default for
 * null or unknown input.
 */
@file:JvmName("AlignmentMapper")

package oak.util

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.talvodor.commons.oak.data.BlockSettings
import tech.talvodor.commons.oak.data.BlockStyles
import tech.talvodor.commons.oak.data.ColorPalette
import tech.talvodor.commons.oak.data.ColorPaletteDefinitionColor

/**
 * The receiver only starts the chain: the result is the given modifier plus a drawBehind that
 * paints the shadow before the content, so the content covers its inner part. Nothing here clips
 * the shadow, so offsets and spread can paint outside the layout bounds.
 */
fun Modifier.Companion.shadow(
    color: Color,
    radius: Dp,
    blur: Dp,
    offsetY: Dp,
    offsetX: Dp,
    spread: Dp,
    modifier: Modifier
): Modifier = this.then(modifier.drawBehind {
    drawBoxShadow(spread, offsetX, offsetY, blur, color, radius)
})

/**
 * Draws one filled rounded rectangle as the shadow: the element's box grown by spread on every
 * side, moved by the offsets, and blurred when blur is nonzero. Example at density 1: a 100x50 box
 * with spread 4, offsetX 2 and offsetY 3 gives left -2, top -1, right 106 and bottom 57.
 */
private fun DrawScope.drawBoxShadow(
    spread: Dp,
    offsetX: Dp,
    offsetY: Dp,
    blur: Dp,
    shadowColor: Color,
    cornerRadius: Dp
) {
    // The Compose Paint wraps the framework paint, so the mask filter and colour set on
    // frameworkPaint below take effect when paint is passed to drawRoundRect.
    val paint = Paint()
    val frameworkPaint = paint.asFrameworkPaint()
    val shadowExtra = spread.toPx()
    // Negated so that left and top move outward while right and bottom add shadowExtra; a negative
    // spread shrinks the rectangle instead.
    val spreadPx = -shadowExtra
    val left = spreadPx + offsetX.toPx()
    val top = spreadPx + offsetY.toPx()
    val right = size.width + shadowExtra + offsetX.toPx()
    val bottom = size.height + shadowExtra + offsetY.toPx()

    // With zero blur no mask filter is set, giving a hard-edged shape.
    if (blur != 0.dp) {
        frameworkPaint.maskFilter =
            BlurMaskFilter(blur.toPx(), BlurMaskFilter.Blur.NORMAL)
    }

    frameworkPaint.color = shadowColor.toArgb()
    drawContext.canvas.let { canvas ->
        canvas.drawRoundRect(left, top, right, bottom, cornerRadius.toPx(), cornerRadius.toPx(), paint)
    }
}

/**
 * Order matters because each modifier wraps the ones after it: the margin padding comes before
 * shadow, border and background, so it acts as outer space, while the padding from the padding
 * fields comes last, inside the background, as inner spacing. Only height and width are checked
 * against ignoredProperties.
 */
@Composable
fun Modifier.toStyledModifier(
    settings: BlockSettings?,
    styles: BlockStyles?,
    ignoredProperties: List<String> = emptyList(),
    palette: ColorPalette? = null,
    cssVariables: Map<String, Any>? = null,
): Modifier {
    // With neither input there is nothing to add, so the receiver comes back unchanged.
    if (settings == null && styles == null) return this
    return this
        .then(Modifier.then(settings?.let {
            // Each size applies only when present and not ignored; otherwise an empty Modifier
            // leaves the chain as it is.
            Modifier
                .then(if (!ignoredProperties.contains("height")) it.height?.let { h -> Modifier.height(BlockUtils.parseDp(h)) } ?: Modifier else Modifier)
                .then(if (!ignoredProperties.contains("width")) it.width?.let { w -> Modifier.width(BlockUtils.parseDp(w)) } ?: Modifier else Modifier)
        } ?: Modifier))
        .then(Modifier.then(styles?.let {
            // Margins become outer padding; because this sits before the background, the margin
            // area stays unpainted.
            Modifier.padding(start = BlockUtils.parseDp(it.marginLeft), top = BlockUtils.parseDp(it.marginTop), end = BlockUtils.parseDp(it.marginRight), bottom = BlockUtils.parseDp(it.marginBottom))
        } ?: Modifier))
        .then(Modifier.then(styles?.takeIf { it.boxShadowX != null || it.boxShadowY != null || it.boxShadowBlur != null || it.boxShadowSpread != null }?.let {
            // A shadow is added only when at least one of offset, blur or spread is set; a colour
            // alone does not trigger it, and a missing colour means black. The radius is fixed at
            // 0.dp, so the shadow stays square even on rounded blocks. The clip step that follows
            // runs only when some corner radius is set and borderWidth is not, and it also clips
            // the background painted later.
            Modifier.shadow(color = resolveColor(it.boxShadowColor ?: "#000", palette, cssVariables), radius = 0.dp, blur = BlockUtils.parseDp(it.boxShadowBlur), offsetY = BlockUtils.parseDp(it.boxShadowY), offsetX = BlockUtils.parseDp(it.boxShadowX), spread = BlockUtils.parseDp(it.boxShadowSpread), modifier = Modifier)
        } ?: Modifier))
        .then(Modifier.then(styles?.takeIf { it.borderTopLeftRadius != null || it.borderTopRightRadius != null || it.borderBottomRightRadius != null || it.borderBottomLeftRadius != null }?.takeIf { it.borderWidth == null }
            ?.let { Modifier.clip(RoundedCornerShape(BlockUtils.parseDp(it.borderTopLeftRadius), BlockUtils.parseDp(it.borderTopRightRadius), BlockUtils.parseDp(it.borderBottomRightRadius), BlockUtils.parseDp(it.borderBottomLeftRadius))) } ?: Modifier))
        .then(Modifier.then(styles?.takeIf { it.borderWidth != null }?.let {
            val borderColor = resolveColor(it.borderColor ?: "#000", palette, cssVariables)
            // A plain rectangle when no corner has a radius, a rounded shape otherwise; with a
            // border present the clip step is skipped, so rounding comes only from this shape.
            val borderShape = if (it.borderTopLeftRadius == null && it.borderTopRightRadius == null && it.borderBottomRightRadius == null && it.borderBottomLeftRadius == null) RectangleShape
            else RoundedCornerShape(BlockUtils.parseDp(it.borderTopLeftRadius), BlockUtils.parseDp(it.borderTopRightRadius), BlockUtils.parseDp(it.borderBottomRightRadius), BlockUtils.parseDp(it.borderBottomLeftRadius))
            Modifier.border(BlockUtils.parseDp(it.borderWidth), borderColor, borderShape)
        } ?: Modifier))
        .then(Modifier.then(styles?.let {
            // The colour and image fill the area inside margin and border, and the padding added
            // after them insets only the content. A missing backgroundColor gives transparent.
            Modifier
                .background(
                    color = styles.backgroundColor?.let { resolveColor(it, palette, cssVariables) } ?: Color.Transparent
                )
                .backgroundImageModifier(styles)
                .padding(start = BlockUtils.parseDp(it.paddingLeft), top = BlockUtils.parseDp(it.paddingTop), end = BlockUtils.parseDp(it.paddingRight), bottom = BlockUtils.parseDp(it.paddingBottom))
        } ?: Modifier))
}

/**
 * Maps CSS justify-content keywords to a Row arrangement; null or any other value yields Start.
 */
fun Arrangement.toHorizontalArrangement(value: String?): Arrangement.Horizontal =
    when (value) {
        "flex-start" -> Start
        "center" -> Center
        "flex-end" -> End
        "space-between" -> SpaceBetween
        "space-around" -> SpaceAround
        "space-evenly" -> SpaceEvenly
        else -> Start
    }

/**
 * Column counterpart of the mapping above; null or unknown values yield Top.
 */
fun Arrangement.toVerticalArrangement(value: String?): Arrangement.Vertical =
    when (value) {
        "flex-start" -> Top
        "center" -> Center
        "flex-end" -> Bottom
        "space-between" -> SpaceBetween
        "space-around" -> SpaceAround
        "space-evenly" -> SpaceEvenly
        else -> Top
    }

/**
 * Only the three single-position keywords exist here, so space-* values and null fall back to
 * Start.
 */
fun toHorizontalAlignment(value: String?): Alignment.Horizontal =
    when (value) {
        "flex-start" -> Alignment.Start
        "center" -> Alignment.CenterHorizontally
        "flex-end" -> Alignment.End
        else -> Alignment.Start
    }

/**
 * Vertical counterpart; null or unknown values yield Top.
 */
fun toVerticalAlignment(value: String?): Alignment.Vertical =
    when (value) {
        "flex-start" -> Alignment.Top
        "center" -> Alignment.CenterVertically
        "flex-end" -> Alignment.Bottom
        else -> Alignment.Top
    }

/**
 * textAlign wins, and alignment is read only when textAlign is null. left and right map to Start
 * and End, which swap sides in right-to-left layouts.
 */
fun toTextAlign(settings: BlockSettings?): TextAlign =
    when (settings?.textAlign ?: settings?.alignment) {
        "left" -> TextAlign.Start
        "center" -> TextAlign.Center
        "right" -> TextAlign.End
        else -> TextAlign.Start
    }

/**
 * Returns Transparent instead of throwing: any exception inside, from a too-short variable string
 * to a parse failure, ends in the catch.
 */
fun resolveColor(color: String, palette: ColorPalette?, cssVariables: Map<String, Any>?): Color {
    try {
        // Anything not starting with the var(-- marker is treated as a literal colour string.
        if (!color.startsWith("var(--")) return BlockUtils.parseColor(color)

        // Strips the fixed variable prefix and the closing parenthesis, then camel-cases the dashed name
        val key = color
            .substring(10, color.length - 1)
            .split("-")
            .joinToString("") { it.replaceFirstChar { char -> char.uppercase() } }
            .replaceFirstChar { it.lowercase() }

        // Example: if the ten dropped characters leave -primary-color, splitting on dashes gives
        // an empty first part, primary and color, which join to PrimaryColor and end as
        // primaryColor. A string shorter than eleven characters makes substring throw, which the
        // catch turns into Transparent. No map, or no entry for the key, also gives Transparent.
        val variable = cssVariables?.get(key) ?: return Color.Transparent
        // A string entry is parsed as is; it is not resolved a second time.
        if (variable is String) return BlockUtils.parseColor(variable)

        // A map entry acts as a palette reference: its key entry is matched against palette styles
        // of type color, and the first match's value is used if that style is a
        // ColorPaletteDefinitionColor. Any other entry type, or no match, leaves colorValue null.
        val colorValue = (variable as? Map<*, *>)?.let { mapVariable ->
            palette?.styles?.firstOrNull {
                it.type == "color" && it.key == mapVariable["key"]
            }?.let { (it as? ColorPaletteDefinitionColor)?.value }
        }

        return colorValue?.let { BlockUtils.parseColor(it) } ?: Color.Transparent
    } catch (e: Exception) {
        return Color.Transparent
    }
}

/**
 * Returns the receiver unchanged until the bitmap arrives; the state write then recomposes, and
 * the receiver comes back with the drawing step added. The effect is keyed on Unit, so a later
 * change to styles while this stays in composition does not reload the image.
 */
@Composable
fun Modifier.backgroundImageModifier(styles: BlockStyles?): Modifier {
    val context = LocalContext.current
    // loadedDrawableState is filled on the IO thread and copied into exposedDrawableState, which
    // is the only state read for drawing.
    val loadedDrawableState = remember { mutableStateOf<ImageBitmap?>(null) }
    val exposedDrawableState = remember { mutableStateOf<ImageBitmap?>(null) }

    LaunchedEffect(Unit) {
        styles?.backgroundImage?.let {
            // Glide's submit().get() blocks the calling thread, hence the IO dispatcher.
            // SIZE_ORIGINAL keeps the bitmap at full resolution for the scaling done at draw time.
            // An image that fails to load leaves the background empty.
            exposedDrawableState.value = withContext(Dispatchers.IO) {
                // runCatching turns any exception from Glide, including a failed get(), into null.
                loadedDrawableState.value = runCatching {
                    Glide.with(context)
                        .asBitmap()
                        .dontAnimate()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .load(it.url)
                        .submit()
                        .get()
                }.getOrNull()?.asImageBitmap()

                loadedDrawableState.value
            }
        }
    }

    if (exposedDrawableState.value == null)
        return this
    return this.drawBehind {
        drawBackgroundImage(styles, exposedDrawableState, this)
    }
}

/**
 * Maps h1 to h6 to Material 3 headline and title styles from the current theme; null or any other
 * value gets bodyMedium. It is composable because it reads MaterialTheme.
 */
@Composable
fun toTitleStyle(level: String?): TextStyle =
    when (level) {
        "h1" -> MaterialTheme.typography.headlineLarge
        "h2" -> MaterialTheme.typography.headlineMedium
        "h3" -> MaterialTheme.typography.headlineSmall
        "h4" -> MaterialTheme.typography.titleLarge
        "h5" -> MaterialTheme.typography.titleMedium
        "h6" -> MaterialTheme.typography.titleSmall
        else -> MaterialTheme.typography.bodyMedium
    }

/**
 * Called from drawBehind with itself as scope, so size is the element's drawn area. The !! reads
 * hold because the drawing step is only added once the state has a value.
 */
private fun DrawScope.drawBackgroundImage(styles: BlockStyles?, exposedImage: MutableState<ImageBitmap?>, scope: DrawScope) {
    val imageSize = Size(exposedImage.value!!.width.toFloat(), exposedImage.value!!.height.toFloat())
    val backgroundSize = Size(scope.size.width, scope.size.height)

    // A missing backgroundSize acts as cover; any value other than cover or contain draws the
    // image at its own pixel size.
    val backgroundSizeCss = styles?.backgroundSize ?: "cover"
    val imageOrientation = when {
        imageSize.width == imageSize.height -> "square"
        imageSize.width > imageSize.height -> "landscape"
        else -> "portrait"
    }
    val backgroundOrientation = when {
        backgroundSize.width == backgroundSize.height -> "square"
        backgroundSize.width > backgroundSize.height -> "landscape"
        else -> "portrait"
    }

    val imageRatio = imageSize.width / imageSize.height
    val imageRatioInverted = imageSize.height / imageSize.width

    // Two candidate fits: imageSizeLandscape matches the background height and takes its width
    // from the aspect ratio, while imageSizePortrait matches the width. Example: a 300x200 image
    // in a 400x200 area gives 300x200 and 400x266.67.
    val imageSizeLandscape = Size(backgroundSize.height * imageRatio, backgroundSize.height)
    val imageSizePortrait = Size(backgroundSize.width, backgroundSize.width * imageRatioInverted)

    // Cover picks the fit that fills both sides and contain the fit that stays within both, chosen
    // first by the two orientations.
    val backgroundImageSize = when (backgroundSizeCss) {
        "cover" -> when (backgroundOrientation) {
            "square" -> when (imageOrientation) {
                "square" -> backgroundSize
                "landscape" -> imageSizeLandscape
                "portrait" -> imageSizePortrait
                else -> imageSize
            }
            "landscape" -> when (imageOrientation) {
                "square" -> imageSizePortrait
                "portrait" -> imageSizePortrait
                "landscape" -> {
                    // The height of imageSizeLandscape always equals the background height, so
                    // this only tests whether the height fit is too narrow. Example: a 300x200
                    // image in 400x200 gives width 300 < 400, so the width fit 400x266.67 is used
                    // and overflows vertically.
                    if (imageSizeLandscape.height == backgroundSize.height && imageSizeLandscape.width < backgroundSize.width) {
                        imageSizePortrait
                    } else imageSizeLandscape
                }
                else -> imageSize
            }
            "portrait" -> when (imageOrientation) {
                "square" -> imageSizeLandscape
                "landscape" -> imageSizeLandscape
                "portrait" -> {
                    // Mirror of the landscape case: if the width fit is too short, the height fit
                    // is used instead.
                    if (imageSizePortrait.width == backgroundSize.width && imageSizePortrait.height < backgroundSize.height) {
                        imageSizeLandscape
                    } else imageSizePortrait
                }
                else -> imageSize
            }
            else -> imageSize
        }

        "contain" -> when (backgroundOrientation) {
            "square" -> when (imageOrientation) {
                "square" -> backgroundSize
                "landscape" -> imageSizePortrait
                "portrait" -> imageSizeLandscape
                else -> imageSize
            }
            "landscape" -> when (imageOrientation) {
                "square" -> imageSizeLandscape
                "portrait" -> imageSizeLandscape
                "landscape" -> {
                    // The width fit is used only if it leaves height to spare. Example: a 1000x200
                    // image in 400x200 gives 400x80, which fits; a 300x200 image gives 400x266.67,
                    // which is too tall, so the height fit 300x200 is used.
                    if (imageSizePortrait.width == backgroundSize.width && imageSizePortrait.height < backgroundSize.height) {
                        imageSizePortrait
                    } else imageSizeLandscape
                }
                else -> imageSize
            }
            "portrait" -> when (imageOrientation) {
                "square" -> imageSizePortrait
                "landscape" -> imageSizePortrait
                "portrait" -> {
                    // Mirror case for a portrait area: the height fit is used only when it is
                    // narrower than the area.
                    if (imageSizeLandscape.height == backgroundSize.height && imageSizeLandscape.width < backgroundSize.width) {
                        imageSizeLandscape
                    } else imageSizePortrait
                }
                else -> imageSize
            }
            else -> imageSize
        }

        else -> imageSize
    }

    // Offsets place the scaled image's top-left corner; when the image is larger than the area, as
    // with cover, they go negative and crop both sides evenly. Example: a 400x266.67 image centred
    // in 400x200 gets (0, -33.33). A missing position centres, but an unknown keyword anchors at
    // the top-left.
    val offset = when(styles?.backgroundPosition ?: "center") {
        "center" -> Offset((backgroundSize.width - backgroundImageSize.width) / 2, (backgroundSize.height - backgroundImageSize.height) / 2)
        "center top" -> Offset((backgroundSize.width - backgroundImageSize.width) / 2, 0f)
        "center bottom" -> Offset((backgroundSize.width - backgroundImageSize.width) / 2, backgroundSize.height - backgroundImageSize.height)
        "left center" -> Offset(0f, (backgroundSize.height - backgroundImageSize.height) / 2)
        "left top" -> Offset(0f, 0f)
        "left bottom" -> Offset(0f, backgroundSize.height - backgroundImageSize.height)
        "right center" -> Offset(backgroundSize.width - backgroundImageSize.width, (backgroundSize.height - backgroundImageSize.height) / 2)
        "right top" -> Offset(backgroundSize.width - backgroundImageSize.width, 0f)
        "right bottom" -> Offset(backgroundSize.width - backgroundImageSize.width, backgroundSize.height - backgroundImageSize.height)
        else -> Offset.Zero
    }

    // A fitted size below 1px draws nothing: createScaledBitmap takes no empty bitmap.
    if (backgroundImageSize.width.toInt() < 1 || backgroundImageSize.height.toInt() < 1) return

    // The translate moves the canvas origin, which is where the image shader starts its first
    // tile, so the image lands at offset.
    drawIntoCanvas { canvas ->
        withTransform({ translate(offset.x, offset.y) }) {
            val frameworkCanvas = canvas.nativeCanvas
            val paint = Paint().asFrameworkPaint()

            // The bitmap is rescaled to the fitted size on every draw pass, with filtering on.
            val bitmap = exposedImage.value!!.asAndroidBitmap()
            // Sizes are truncated to Int.
            val scaledBitmap = Bitmap.createScaledBitmap(
                bitmap,
                backgroundImageSize.width.toInt(),
                backgroundImageSize.height.toInt(),
                true
            )

            val scaledImage = scaledBitmap.asImageBitmap()

            // repeat tiles both axes, and repeat-x or repeat-y only one; otherwise Decal leaves
            // everything outside the single image transparent.
            val xMode = when (styles?.backgroundRepeat) {
                "repeat" -> TileMode.Repeated
                "repeat-x" -> TileMode.Repeated
                else -> TileMode.Decal
            }

            val yMode = when (styles?.backgroundRepeat) {
                "repeat" -> TileMode.Repeated
                "repeat-y" -> TileMode.Repeated
                else -> TileMode.Decal
            }

            paint.shader = ImageShader(scaledImage, xMode, yMode)
            // drawPaint fills the whole current clip with the shader, so the tile modes decide
            // where the image shows.
            frameworkCanvas.drawPaint(paint)
        }
    }
}
