/*
 * Data model for a clickable block that holds child blocks.
 */
package tech.talvodor.commons.oak.data

/**
 * Only url, event and customId have defaults (null), so every other property must be passed.
 */
data class BlockClickableItem(
    val action: String,
    val url: String? = null,
    val event: String? = null,
    val customId: String? = null,
    override val id: String,
    override val type: String,
    override val content: List<BlockItem>,
    override val settings: BlockSettings?,
    override val styles: BlockStyles?
): BlockContenableItem()
