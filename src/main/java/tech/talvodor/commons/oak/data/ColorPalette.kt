/*
 * Holds a named palette with its definitions, optional preview strings and optional source.
 */
package tech.talvodor.commons.oak.data

data class ColorPalette(
    val id: String,
    val name: String,
    val styles: List<ColorPaletteDefinition>,
    val preview: List<String>?,
    val source: String?
)
