/*
 * Holds one checkbox field block as read-only data; its overridden field name, key, value, type,
 * label, placeholder and required flag, and its settings and styles, are nullable with no
 * defaults, so callers must pass each one, even as null.
 */
package tech.talvodor.commons.oak.data

data class BlockCheckboxFieldItem(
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
