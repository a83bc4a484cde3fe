@file:JvmName("BrandLogoComposable")

package app.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/**
 * Kotlin entry to the compiled BrandLogo in BrandLogoKt.java: the logo at 60 dp, nothing without
 * a URL.
 */
@Composable
fun BrandLogo(modifier: Modifier = Modifier, logoUrl: String? = null) {
    // The trailing zeros mark no argument as unchanged or defaulted.
    BrandLogoKt.BrandLogo(modifier, logoUrl, currentComposer, 0, 0)
}
