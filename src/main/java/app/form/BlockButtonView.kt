/*
 * Renders a full-width, styled button block whose click behaviour depends on the block's action
 * string. It reads the block, the provider data and the form state from composition locals. The
 * label and any "set" value are run through the form's text replacers before use. Each click first
 * reports a click payload to the block's onClick callback. It then submits the form, fires an
 * event, destroys the block, changes a field, or opens the block's URL.
 */
package app.form

import access.base.LoggingBase
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import java.net.URLEncoder
import commons.LocalBlockData
import commons.LocalProviderData
import commons.LocalFormData
import oak.util.BlockUtils
import oak.util.toStyledModifier
import tech.talvodor.commons.oak.data.BlockButtonItem

@Composable
fun BlockButton() {
    val blockData = LocalBlockData.current
    val commonsLocals = LocalProviderData.current
    val formLocals = LocalFormData.current
    // Precondition: the block local must hold a BlockButtonItem, or this cast throws during
    // composition.
    val block = blockData.block as BlockButtonItem
    val id = block.customId
    // The HTML content is turned into plain trimmed text first, so markup is dropped before the
    // form variables are rendered into the label.
    val text = BlockUtils.renderVariables(
        HtmlCompat.fromHtml(
            block.content,
            HtmlCompat.FROM_HTML_MODE_COMPACT
        ).trim().toString(),
        formLocals.getFormTextReplacers()
    )
    // Only a "set" operation on a field uses the block's own (rendered) value
    val changeFieldValue = if (block.action == "change-field" && block.fieldOperation == "set") {
        // A "set" with a null fieldValue renders to an empty string, so that click clears the
        // field.
        BlockUtils.renderVariables(block.fieldValue ?: "", formLocals.getFormTextReplacers())
    } else {
        ""
    }
    val modifier = Modifier
        .toStyledModifier(
            block.settings,
            block.styles,
            emptyList(),
            blockData.palette,
            blockData.paletteStyles
        )
        .background(Color.Transparent)
        .fillMaxWidth()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only submit buttons are ever disabled, while the form is loading or already sent; every
        // other action stays clickable.
        val buttonEnabled = !(block.action == "submit" && (formLocals.isLoading || formLocals.isSent))
        val buttonShape = RoundedCornerShape(4.dp)
        // A null or empty backgroundColor falls back to black; only non-empty strings reach
        // parseColor.
        val buttonColor = block.styles?.backgroundColor
            ?.takeIf { it.isNotEmpty() }
            ?.let { BlockUtils.parseColor(it) }
            ?: Color.Black

        // The click payload goes out before the action switch, so it is reported even when the
        // change-field branch later returns early. A null url is sent as an empty string.
        Button(
            onClick = {
                blockData.onClick?.invoke(mapOf("type" to "click", "url" to (block.url ?: ""), "target" to mapOf(
                    "type" to block.type,
                    "id" to id
                )))
                when (block.action) {
                    "submit" -> formLocals.onSubmit()
                    "event" -> {
                        blockData.onTriggerEvent?.invoke("click", mapOf(
                            "name" to block.event,
                            "url" to block.url,
                            "id" to block.customId,
                            "type" to block.type
                        ))
                    }
                    "destroy" -> blockData.onDestroy?.invoke(block.customId)
                    "change-field" -> {
                        // If fields is null or no field has a matching key, a warning is logged
                        // and the click handler returns, leaving the field untouched.
                        val field = formLocals.fields?.firstOrNull { it.fieldKey == block.fieldKey }
                            ?: run {
                                commonsLocals.logger?.warn("Field <${block.fieldKey}> not found, skipping")
                                return@Button
                            }
                        // toInt throws on non-numeric text, either in the field's current value or
                        // in fieldValue; the exception is logged and the field keeps its value.
                        // For example, current "5" with fieldValue "2" gives "7" for inc; a null
                        // fieldValue steps by 1, so dec turns "5" into "4".
                        try {
                            when (block.fieldOperation) {
                                "inc" -> {
                                    val currentValue = formLocals.getFieldValue(field).toInt()
                                    formLocals.onTextChange(field, (currentValue + (block.fieldValue?.toInt() ?: 1)).toString())
                                }
                                "dec" -> {
                                    val currentValue = formLocals.getFieldValue(field).toInt()
                                    formLocals.onTextChange(field, (currentValue - (block.fieldValue?.toInt() ?: 1)).toString())
                                }
                                else -> {
                                    // Any operation other than inc or dec lands here. Since
                                    // changeFieldValue is "" unless the operation is "set", an
                                    // unknown operation clears the field.
                                    formLocals.onTextChange(field, changeFieldValue)
                                }
                            }
                        } catch (e: Exception) {
                            commonsLocals.logger?.warn("Field <${block.fieldKey}> is not a number, skipping")
                            commonsLocals.logger?.error("$e")
                        }
                    }
                    else -> {
                        // This branch handles every unlisted action, including a null one. The
                        // cast throws if the config entry is not a String. The {returnUrl}
                        // placeholder gets the form-encoded return URL (so "a b" becomes "a+b"),
                        // or "" when none is configured. A missing url opens nothing.
                        val customReturnUrl = commonsLocals.config?.get("customReturnUrl") as String?
                        val url = block.url?.replace("{returnUrl}", URLEncoder.encode(customReturnUrl ?: "", "UTF-8")) ?: ""
                        if (url.isNotEmpty()) commonsLocals.openUri(url)
                    }
                }
            },
            enabled = buttonEnabled,
            shape = buttonShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = buttonColor
            )
        ) {
            // The label is drawn by calling Content inside the BlockButtonText scope.
            with(BlockButtonText(text)) { Content() }
        }
    }
}
