/*
 * Definition carrying only the shared type, key and label, with no value.
 */
package tech.talvodor.commons.oak.data

data class ColorPaletteDefinitionUnknown(
    override val type: String,
    override val key: String,
    override val label: String?
) : ColorPaletteDefinition()
