/*
 * Same fields as CommonImageSettings, yet never equal to one, being another class.
 */
package tech.talvodor.commons.oak.data

data class ImageSettings(
    val name: String? = null,
    val url: String? = null
)
