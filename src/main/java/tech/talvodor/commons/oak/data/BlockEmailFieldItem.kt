/*
 * Holds one email form-field block as a value: all seven field properties are nullable, while id
 * and type must always be given.
 */
package tech.talvodor.commons.oak.data

data class BlockEmailFieldItem(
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
