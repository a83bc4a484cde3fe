/*
 * Adds seven nullable form-field properties to BlockItem; concrete subclasses such as
 * BlockEmailFieldItem supply every value.
 */
package tech.talvodor.commons.oak.data

abstract class BlockFieldItem: BlockItem() {
    abstract val fieldName: String?
    abstract val fieldKey: String?
    abstract val fieldValue: String?
    abstract val fieldType: String?
    abstract val fieldLabel: String?
    abstract val fieldPlaceholder: String?
    abstract val fieldRequired: Boolean?
}
