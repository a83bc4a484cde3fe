/*
 * Shadow parts x, y, blur, spread and color, all kept as unparsed strings.
 */
package tech.talvodor.commons.oak.data

data class ColorPaletteDefinitionShadowValue(
    val x: String,
    val y: String,
    val blur: String,
    val spread: String,
    val color: String,
    override val type: String
) : ColorPaletteDefinitionValue()
