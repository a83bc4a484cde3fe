/*
 * Heading block whose required content pairs with a string headingLevel that defaults to null when
 * omitted.
 */
package tech.talvodor.commons.oak.data

data class BlockTitleItem(
    val content: String,
    val headingLevel: String? = null,
    override val id: String,
    override val type: String,
    override val settings: BlockSettings?,
    override val styles: BlockStyles?
): BlockItem()
