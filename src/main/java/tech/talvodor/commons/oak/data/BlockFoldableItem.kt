/*
 * A content block that holds two more non-null child block lists, seeMore and seeLess, besides its
 * content.
 */
package tech.talvodor.commons.oak.data

data class BlockFoldableItem(
    val seeMore: List<BlockItem>,
    val seeLess: List<BlockItem>,
    override val id: String,
    override val type: String,
    override val content: List<BlockItem>,
    override val settings: BlockSettings?,
    override val styles: BlockStyles?,
): BlockContenableItem()
