/*
 * Column block with an optional size; it declares its own content list rather than extending
 * BlockContenableItem.
 */
package tech.talvodor.commons.oak.data

data class BlockColItem(
    val content: List<BlockItem>,
    val size: String?,
    override val id: String,
    override val type: String,
    override val settings: BlockSettings?,
    override val styles: BlockStyles?
): BlockItem()
