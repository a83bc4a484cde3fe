package commons

import androidx.compose.runtime.ProvidableCompositionLocal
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

/**
 * The same locals under the names the blocks and widgets read; localBlockData is a static field
 * for Java callers.
 */
object CommonsLocals {
    @JvmField val LocalProviderData: ProvidableCompositionLocal<CommonsProviderData> = commons.LocalProviderData
    @JvmField val LocalTexts: ProvidableCompositionLocal<FormProviderData> = commons.LocalTexts
    @JvmField val LocalConfig: ProvidableCompositionLocal<BlockProviderData> = commons.LocalConfig
    @JvmField val localBlockData: ProvidableCompositionLocal<BlockProviderData> = commons.LocalConfig
    @JvmField val LocalFormProvider: ProvidableCompositionLocal<CommonsProviderData> = commons.LocalProviderData
    @JvmField val LocalFormProviderData: ProvidableCompositionLocal<FormProviderData> = commons.LocalTexts
}

private fun createDefaultProviderData() = CommonsProviderData()

private fun createDefaultTexts() = FormProviderData()

private fun createDefaultConfig() = BlockProviderData()
