/*
 * Block with no content of its own, only the four members overridden from BlockItem.
 */
package tech.talvodor.commons.oak.data

data class BlockUnknownItem(
    override val id: String,
    override val type: String,
    override val settings: BlockSettings?,
    override val styles: BlockStyles?
): BlockItem()
