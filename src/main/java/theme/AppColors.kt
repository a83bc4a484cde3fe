@file:JvmName("ColorUtils")

package theme

import androidx.compose.ui.graphics.Color

// Application color palette.
val purple80 = Color(0xFFD0BCFF)
val purpleGrey80 = Color(0xFFCCC2DC)
val pink80 = Color(0xFFEFB8C8)

val purple40 = Color(0xFF6650a4)
val purpleGrey40 = Color(0xFF625b71)
val pink40 = Color(0xFF7D5260)

/**
 * Each name below is its own ARGB value without the opaque FF alpha prefix, so a new entry must
 * keep name and value in step.
 */
val color5C56DF = Color(0xFF5C56DF)
val color7ED496 = Color(0xFF7ED496)
val colorEE7674 = Color(0xFFEE7674)
val colorFFB800 = Color(0xFFFFB800)
val color1A1A1A = Color(0xFF1A1A1A)
val color424242 = Color(0xFF424242)
val colorFEFEFE = Color(0xFFFEFEFE)
val colorFCFCFC = Color(0xFFFCFCFC)
val colorF3F3F3 = Color(0xFFF3F3F3)
val colorDFE1E6 = Color(0xFFDFE1E6)
val color6B778C = Color(0xFF6B778C)
val colorD6D4F7 = Color(0xFFD6D4F7)
val colorF6F6FD = Color(0xFFF6F6FD)
val color807BFC = Color(0xFF807BFC)
val color4D47CB = Color(0xFF4D47CB)
val colorEAF8EE = Color(0xFFEAF8EE)
val colorF2F9F4 = Color(0xFFF2F9F4)
val colorA7E0B7 = Color(0xFFA7E0B7)
val color60B678 = Color(0xFF60B678)
val colorFCE9E9 = Color(0xFFFCE9E9)
val colorFAEEEE = Color(0xFFFAEEEE)
val colorF28B89 = Color(0xFFF28B89)
val colorD36664 = Color(0xFFD36664)
val colorFFF4D6 = Color(0xFFFFF4D6)
val colorFFFAED = Color(0xFFFFFAED)
val colorF9CB55 = Color(0xFFF9CB55)
val colorEA9A00 = Color(0xFFEA9A00)
val colorEEEEEE = Color(0xFFEEEEEE)
val color556677 = Color(0xFF556677)
val color424078 = Color(0xFF424078)
val color2A284B = Color(0xFF2A284B)
val color3C3886 = Color(0xFF3C3886)
val color51725A = Color(0xFF51725A)
val color202D24 = Color(0xFF202D24)
val color51845F = Color(0xFF51845F)
val color8D5454 = Color(0xFF8D5454)
val color5E4343 = Color(0xFF5E4343)
val colorA45C5C = Color(0xFFA45C5C)
val color756333 = Color(0xFF756333)
val color4D4634 = Color(0xFF4D4634)
val colorB2974B = Color(0xFFB2974B)
val color646873 = Color(0xFF646873)
val color1E1E1E = Color(0xFF1E1E1E)

/**
 * Parses a color given as "#RGB", a hex string, "rgb(r, g, b)" or "rgba(r, g, b, a)".
 * Returns [Color.Transparent] when the result can't be parsed.
 */
public fun parseColor(hex: String): Color {
    var processedColorString = hex;

    // android.graphics.Color.parseColor throws IllegalArgumentException for unknown formats. That
    // exception, and any other, such as malformed rgb input, maps to Transparent.
    return try {
        // Shorthand "#RGB" is expanded by doubling each digit, so "#abc" becomes "#aabbcc".
        if (processedColorString.startsWith("#") && processedColorString.length == 4) {
            val r = processedColorString[1];
            val g = processedColorString[2];
            val b = processedColorString[3];
            processedColorString = "#" + r + r + g + g + b + b;
        } else if (processedColorString.startsWith("rgb(")) {
            // This strips "rgb(" and the last character, then expects at least three comma-separated
            // integers.
            val rgb = processedColorString.substring(4, processedColorString.length - 1).split(",");
            val r = rgb[0].trim().toInt();
            val g = rgb[1].trim().toInt();
            val b = rgb[2].trim().toInt();
            // rgb(255, 0, 128) becomes "#ff0080". %02x assumes each component is in 0..255.
            processedColorString = String.format("#%02x%02x%02x", r, g, b)
        } else if (processedColorString.startsWith("rgba(")) {
            val rgba = processedColorString.substring(5, processedColorString.length - 1).split(",");
            val r = rgba[0].trim().toInt();
            val g = rgba[1].trim().toInt();
            val b = rgba[2].trim().toInt();
            // Alpha is a 0..1 fraction. (a * 255).toInt() truncates, so 0.5 gives 127, which is "7f".
            val a = rgba[3].trim().toFloat();
            // Android expects the alpha component first (#AARRGGBB)
            processedColorString = String.format("#%02x%02x%02x%02x", (a * 255).toInt(), r, g, b)
        }

        Color(android.graphics.Color.parseColor(processedColorString))
    } catch (e: Exception) {
        Color.Transparent
    }
}
