/*
 * Wraps one required, non-null string value; data class equality compares it.
 */
package tech.talvodor.commons.oak.data

data class FieldOption(
    val value: String
)
