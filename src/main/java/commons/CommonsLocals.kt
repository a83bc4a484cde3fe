package commons

import androidx.compose.runtime.compositionLocalOf
import app.form.BlockProviderData
import app.form.FormProviderData

/**
 * Read outside a CommonsProvider, this gives an all-null CommonsProviderData whose openUri does
 * nothing.
 */
val LocalProviderData = compositionLocalOf { createDefaultProviderData() }
/**
 * These defaults apply only when no provider above sets a value.
 */
val LocalTexts = compositionLocalOf { createDefaultTexts() }
val LocalConfig = compositionLocalOf { createDefaultConfig() }

private fun createDefaultProviderData() = CommonsProviderData()

private fun createDefaultTexts() = FormProviderData()

private fun createDefaultConfig() = BlockProviderData()
