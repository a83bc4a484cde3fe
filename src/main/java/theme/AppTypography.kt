/*
 * Builds a single Material 3 Typography from a six-face OpenSans family and three custom text
 * styles.
 */
package theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import tech.talvodor.access.R

/**
 * Application typography configuration.
 *
 * Provides typography styles and themes for the SDK.
 * Uses Material 3 typography scale with OpenSans font family.
 */
object AppTypography {
    /**
     * run is evaluated once, when the object is first accessed. AccessAndroidTheme reads this
     * value on each composition, so every theme use shares the same instance.
     */
    val typography: Typography = run {
        // Compose picks a face by matching each style's weight and font style. The only italic
        // face declared here is at Normal weight.
        val fontFamily = FontFamily(
            Font(R.font.opensans_regular, FontWeight.Normal),
            Font(R.font.opensans_semibold, FontWeight.SemiBold),
            Font(R.font.opensans_bold, FontWeight.Bold),
            Font(R.font.opensans_extrabold, FontWeight.ExtraBold),
            Font(R.font.opensans_light, FontWeight.Light),
            Font(R.font.opensans_italic, FontWeight.Normal, FontStyle.Italic)
        )

        val titleLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.Bold,
            fontSize = 24.sp,
            lineHeight = 28.sp,
            letterSpacing = 0.sp
        )

        val bodyLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            letterSpacing = 0.5.sp
        )

        // No fontWeight is set here, so it stays unspecified and falls back to the Normal weight.
        val labelSmall = TextStyle(
            fontFamily = fontFamily,
            fontSize = 11.sp,
            lineHeight = 16.sp,
            letterSpacing = 0.5.sp,
            fontStyle = FontStyle.Normal
        )

        // Any role not passed here keeps Material 3's default style, which does not use this font
        // family.
        Typography(
            titleLarge = titleLarge,
            bodyLarge = bodyLarge,
            labelSmall = labelSmall
        )
    }
}
