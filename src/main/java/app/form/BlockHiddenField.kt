package app.form

import androidx.compose.runtime.Composable

import commons.LocalBlockData
import commons.LocalFormData

import tech.talvodor.commons.oak.data.BlockHiddenFieldItem

/**
 * The cast throws if the provided block is of another type.
 */
@Composable
fun BlockHiddenField() {
    val context = LocalBlockData.current
    val item = context.block as BlockHiddenFieldItem
    val texts = LocalFormData.current
    // The value is looked up but nothing is rendered for a hidden field
    val fieldValue = texts.values[item.fieldKey ?: "unknown"]
}
