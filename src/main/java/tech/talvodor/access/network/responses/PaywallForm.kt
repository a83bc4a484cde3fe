/*
 * Data holder for a form: name and config default to null, but the field block list must be given.
 */
package tech.talvodor.access.network.responses

import tech.talvodor.commons.oak.data.BlockItem

data class PaywallForm(
    val name: String? = null,
    val config: FormConfig? = null,
    val fields: List<BlockItem>
)
