/*
 * Holds one button block as read-only data: its content and action, an optional url, event, custom
 * id and field key, value and operation, plus the overridden id, type, settings and styles.
 */
package tech.talvodor.commons.oak.data

data class BlockButtonItem(
        val content: String,
        val action: String,
        val url: String? = null,
        val event: String? = null,
        val customId: String? = null,
        val fieldKey: String? = null,
        val fieldValue: String? = null,
        val fieldOperation: String? = null,
        override val id: String,
        override val type: String,
        override val settings: BlockSettings?,
        override val styles: BlockStyles?
) : BlockItem()
