/*
 * Extends field blocks with a non-null list of FormFieldOption choices.
 */
package tech.talvodor.commons.oak.data

abstract class BlockFieldWithOptionsItem: BlockFieldItem() {
    abstract val fieldOptions: List<FormFieldOption>
}
