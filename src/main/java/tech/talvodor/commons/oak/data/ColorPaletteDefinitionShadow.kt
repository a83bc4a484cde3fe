/*
 * Definition whose value is a structured shadow rather than a plain string.
 */
package tech.talvodor.commons.oak.data

data class ColorPaletteDefinitionShadow(
    val value: ColorPaletteDefinitionShadowValue,
    override val type: String,
    override val key: String,
    override val label: String?
) : ColorPaletteDefinition()
