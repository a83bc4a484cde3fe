/*
 * Base type for every block, requiring a non-null id and type.
 */
package tech.talvodor.commons.oak.data

abstract class BlockItem {
    abstract val id: String
    abstract val type: String
    abstract val settings: BlockSettings?
    abstract val styles: BlockStyles?
}
