/*
 * Common base for the block item classes of this access module.
 */
package tech.talvodor.access.network.responses.advanced

import tech.talvodor.commons.oak.data.BlockItem

abstract class AccessBlockItem : BlockItem()
