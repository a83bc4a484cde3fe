/*
 * Describes a row block that holds a list of column blocks, plus the id, type, settings and styles
 * that every BlockItem carries.
 */
package tech.talvodor.commons.oak.data

data class BlockRowItem(
    val cols: List<BlockColItem>,
    override val id: String,
    override val type: String,
    override val settings: BlockSettings?,
    override val styles: BlockStyles?
) : BlockItem()
