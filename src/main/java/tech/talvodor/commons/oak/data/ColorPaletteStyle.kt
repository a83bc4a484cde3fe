/*
 * Style reference made of a type and id, with a key that may be null.
 */
package tech.talvodor.commons.oak.data

data class ColorPaletteStyle(
    val type: String,
    val id: String,
    val key: String?
)
