/*
 * Carries a text block's id, type and optional settings and styles, all overriding
 * AccessBlockItem's properties.
 */
package tech.talvodor.access.network.responses.advanced

import tech.talvodor.commons.oak.data.BlockSettings
import tech.talvodor.commons.oak.data.BlockStyles

data class BlockDynamicTextItem(
    override val id: String,
    override val type: String,
    override val settings: BlockSettings?,
    override val styles: BlockStyles?
) : AccessBlockItem()
