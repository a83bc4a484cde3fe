/*
 * Date form field block that adds optional minDate and maxDate strings to the shared field
 * properties.
 */
package tech.talvodor.commons.oak.data

/**
 * No property has a default, so all thirteen arguments must be passed, using null where unused.
 */
data class BlockDateFieldItem(
    val minDate: String?,
    val maxDate: String?,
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
): BlockFieldItem()
