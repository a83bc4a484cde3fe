/*
 * Defines composition locals for provider, form and block data, each defaulting to a freshly
 * constructed instance when no ancestor provides a value, and exposes the same locals to Java as
 * static fields.
 */
package commons

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import app.form.BlockProviderData
import app.form.FormProviderData

val LocalProviderData = compositionLocalOf { createDefaultProviderData() }
val LocalFormData = compositionLocalOf { createDefaultFormData() }
val LocalBlockData = compositionLocalOf { createDefaultBlockData() }

/**
 * The same locals as static fields, for Java callers.
 */
object CommonsLocals {
    /**
     * These are the same objects as the top-level locals, so a value provided through either name
     * reaches readers of both.
     */
    @JvmField val LocalProviderData: ProvidableCompositionLocal<CommonsProviderData> = commons.LocalProviderData
    @JvmField val LocalFormData: ProvidableCompositionLocal<FormProviderData> = commons.LocalFormData
    @JvmField val LocalBlockData: ProvidableCompositionLocal<BlockProviderData> = commons.LocalBlockData
}

private fun createDefaultProviderData() = CommonsProviderData()

private fun createDefaultFormData() = FormProviderData()

private fun createDefaultBlockData() = BlockProviderData()
