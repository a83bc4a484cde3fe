/*
 * Image block: a non-null name and url plus the common BlockItem properties.
 */
package tech.talvodor.commons.oak.data

data class BlockImageItem(
    val name: String,
    val url: String,
    override val id: String,
    override val type: String,
    override val settings: BlockSettings?,
    override val styles: BlockStyles?
) : BlockItem()
