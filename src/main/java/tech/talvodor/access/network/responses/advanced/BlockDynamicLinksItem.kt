/*
 * Block for the "dynamic-links" type, carrying only the shared id, type, settings and styles.
 */
package tech.talvodor.access.network.responses.advanced

import tech.talvodor.commons.oak.data.BlockSettings
import tech.talvodor.commons.oak.data.BlockStyles

data class BlockDynamicLinksItem(
    override val id: String,
    override val type: String,
    override val settings: BlockSettings?,
    override val styles: BlockStyles?,
) : AccessBlockItem()
