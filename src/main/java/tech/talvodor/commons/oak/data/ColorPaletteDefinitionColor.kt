/*
 * Definition whose value is one string, kept as given without parsing.
 */
package tech.talvodor.commons.oak.data

data class ColorPaletteDefinitionColor(
    val value: String,
    override val type: String,
    override val key: String,
    override val label: String?
) : ColorPaletteDefinition()
