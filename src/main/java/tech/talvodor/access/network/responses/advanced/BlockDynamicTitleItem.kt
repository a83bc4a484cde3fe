/*
 * Carries a title block: AccessBlockItem's id, type and optional settings and styles, plus a
 * required headingLevel string.
 */
package tech.talvodor.access.network.responses.advanced

import tech.talvodor.commons.oak.data.BlockSettings
import tech.talvodor.commons.oak.data.BlockStyles

data class BlockDynamicTitleItem(
    val headingLevel: String,
    override val id: String,
    override val type: String,
    override val settings: BlockSettings?,
    override val styles: BlockStyles?
) : AccessBlockItem()
