/*
 * Holds a hidden field block's values; only id and type are required, and every other property
 * accepts null.
 */
package tech.talvodor.commons.oak.data

/**
 * Equality, hashCode and copy() cover all eleven constructor properties.
 */
data class BlockHiddenFieldItem(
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
