/*
 * A block carrying only id, type, settings and styles, with no content.
 */
package tech.talvodor.commons.oak.data

data class BlockEmptySpaceItem(
    override val id: String,
    override val type: String,
    override val settings: BlockSettings?,
    override val styles: BlockStyles?,
): BlockItem()
