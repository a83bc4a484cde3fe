/*
 * Shared base for palette definitions: each subclass supplies type, key and a nullable label.
 */
package tech.talvodor.commons.oak.data

abstract class ColorPaletteDefinition {
    abstract val type: String
    abstract val key: String
    abstract val label: String?
}
