/*
 * Immutable text block whose equality includes its required content string.
 */
package tech.talvodor.commons.oak.data

data class BlockTextItem(
    val content: String,
    override val id: String,
    override val type: String,
    override val settings: BlockSettings?,
    override val styles: BlockStyles?
): BlockItem()
