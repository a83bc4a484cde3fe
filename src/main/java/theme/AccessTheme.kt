/*
 * Picks a Material 3 color scheme for the device and wraps the given content in MaterialTheme with
 * the shared AppTypography styles. On API 31 and above the scheme comes from the system's dynamic
 * palettes, read through the current context. Below that it falls back to the two fixed schemes
 * declared here, chosen by the system dark-mode setting.
 */
@file:JvmName("AccessTheme")

package theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

val darkColorScheme: ColorScheme = darkColorScheme(
    primary = purple80,
    secondary = purpleGrey80,
    tertiary = pink80,
)

val lightColorScheme: ColorScheme = lightColorScheme(
    primary = purple40,
    secondary = purpleGrey40,
    tertiary = pink40,
)

/**
 * Main theme container for Access SDK.
 *
 * Provides Material 3 theming with:
 * - Dynamic color support (Android 12+)
 * - Dark and light color schemes
 * - OpenSans typography
 * - System theme integration
 */
@Composable
fun AccessAndroidTheme(
    content: @Composable () -> Unit
) {
    // The SDK check comes first, so on Android 12 and later the fixed schemes are never used. For
    // example, API 33 in dark mode gets dynamicDarkColorScheme.
    val colorScheme = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (isSystemInDarkTheme()) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        isSystemInDarkTheme() -> darkColorScheme
        else -> lightColorScheme
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = AppTypography.typography,
        content = content
    )
}
