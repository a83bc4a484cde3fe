/*
 * Adapts BlockDynamicText to the BlockItem renderer signature and ignores the passed item.
 */
package advanced.components

import androidx.compose.runtime.Composable
import tech.talvodor.commons.oak.data.BlockItem

internal object DynamicTextRenderer {
  @JvmField val instance: @Composable
  (
    BlockItem,
  ) -> Unit = {
      BlockDynamicText()
  }
}
