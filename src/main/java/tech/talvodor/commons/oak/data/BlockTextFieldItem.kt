/*
 * Immutable value for a text-field block; equality, hashing and copy cover all eleven properties.
 */
package tech.talvodor.commons.oak.data

/**
 * Only id and type are non-null; every field property may be absent.
 */
data class BlockTextFieldItem(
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
): BlockFieldItem()
