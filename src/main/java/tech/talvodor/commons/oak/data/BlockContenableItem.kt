/*
 * Base for blocks that hold a list of child blocks.
 */
package tech.talvodor.commons.oak.data

abstract class BlockContenableItem: BlockItem() {
    abstract val content: List<BlockItem>
}
