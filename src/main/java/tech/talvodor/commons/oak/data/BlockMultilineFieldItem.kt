/*
 * Holds one multiline field block's identity, field attributes, settings and styles as an
 * immutable BlockFieldItem value.
 */
package tech.talvodor.commons.oak.data

/**
 * Equality, hashCode and copy() cover all eleven properties; only id and type can never be null.
 */
data class BlockMultilineFieldItem(
    override val fieldName: String?,
    override val fieldKey: String?,
    override val fieldValue: String?,
    override val fieldType: String?,
    override val fieldLabel: String?,
    override val fieldPlaceholder: String?,
    override val fieldRequired: Boolean?,
    override val id: String,
    override val type: String,
    override val settings: BlockSettings?,
    override val styles: BlockStyles?
) : BlockFieldItem()
