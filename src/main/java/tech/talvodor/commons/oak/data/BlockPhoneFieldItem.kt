/*
 * Holds one phone form block's field and block properties, overriding members from BlockFieldItem.
 */
package tech.talvodor.commons.oak.data

/**
 * Only id and type are non-null; equality covers all eleven properties.
 */
data class BlockPhoneFieldItem (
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
    override val styles: BlockStyles?,
) : BlockFieldItem()
