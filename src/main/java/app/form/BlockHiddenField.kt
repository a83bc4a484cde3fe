package app.form

import androidx.compose.runtime.Composable

import commons.LocalConfig
import commons.LocalTexts

import tech.talvodor.commons.oak.data.BlockHiddenFieldItem

/**
 * Casts throw if the providers hold other data types.
 */
@Composable
fun BlockHiddenField() {
    val context = LocalConfig.current as BlockProviderData
    val item = context.block as BlockHiddenFieldItem
    val texts = LocalTexts.current as FormProviderData
    // The value is looked up but nothing is rendered for a hidden field
    val fieldValue = texts.values[item.fieldKey ?: "unknown"]
}
