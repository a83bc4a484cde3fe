/*
 * Draws a list block as a full-width column with one row per field option, each row showing a
 * bullet followed by the option's text. The block, palette and palette styles come from
 * LocalBlockData and feed toStyledModifier, while the text replacers come from LocalFormData, so
 * an enclosing composable must provide both locals.
 */
package app.form

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import commons.LocalBlockData
import commons.LocalFormData
import oak.util.BlockUtils
import oak.util.toStyledModifier
import tech.talvodor.commons.oak.data.BlockListItem

@Composable
fun BlockList() {
    val blockData = LocalBlockData.current
    // The provided block must be a non-null BlockListItem; any other value makes this cast throw.
    val item = blockData.block as BlockListItem
    val formData = LocalFormData.current

    Column(
        modifier = Modifier.toStyledModifier(
            settings = item.settings,
            styles = item.styles,
            palette = blockData.palette,
            cssVariables = blockData.paletteStyles
        ).fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Options are drawn in list order, and an empty list leaves the column empty.
        for (fieldOption in item.fieldOptions) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The bullet is read from the shared settings, so every row uses the same bullet,
                // and a missing url falls back to the drawn dot.
                val bulletImage = item.settings?.bulletImage
                if (bulletImage?.url != null) {
                    AsyncImage(model = bulletImage.url, contentDescription = "List bullet")
                } else {
                    // Default bullet when no image is configured
                    Box(
                        modifier = Modifier
                            .padding(start = 8.dp, end = 8.dp)
                            .clip(CircleShape)
                            .size(6.dp)
                            .background(Color.Black)
                    )
                }

                // Each option's value goes through BlockUtils.renderVariables with the current
                // form's replacers before it is shown.
                Text(text = BlockUtils.renderVariables(
                    fieldOption.value,
                    formData.getFormTextReplacers()
                ))
            }
        }
    }
}
