/*
 * Value type pairing an optional image name and URL, both defaulting to null.
 */
package tech.talvodor.commons.oak.data

data class CommonImageSettings(
    val name: String? = null,
    val url: String? = null
)
