/*
 * Base for structured definition values; subclasses supply only a type string.
 */
package tech.talvodor.commons.oak.data

abstract class ColorPaletteDefinitionValue {
    abstract val type: String
}
