/*
 * List block: a non-null FieldOption list plus the common BlockItem properties.
 */
package tech.talvodor.commons.oak.data

data class BlockListItem(
    val fieldOptions: List<FieldOption>,
    override val id: String,
    override val type: String,
    override val settings: BlockSettings?,
    override val styles: BlockStyles?
) : BlockItem()
