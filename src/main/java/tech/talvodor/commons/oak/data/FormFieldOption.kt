/*
 * Option pairing a required title with a required value, with no defaults.
 */
package tech.talvodor.commons.oak.data

data class FormFieldOption(
    val title: String,
    val value: String
)
