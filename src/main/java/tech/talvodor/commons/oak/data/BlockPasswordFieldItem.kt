/*
 * Holds one password field block's identity, field attributes, settings and styles as an immutable
 * BlockFieldItem value.
 */
package tech.talvodor.commons.oak.data

/**
 * Same properties as BlockMultilineFieldItem, but data-class equals() checks the class, so the two
 * types never compare equal.
 */
data class BlockPasswordFieldItem(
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
