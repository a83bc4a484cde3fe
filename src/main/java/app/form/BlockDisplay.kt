package app.form

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import commons.CommonsLocals
import tech.talvodor.commons.oak.data.BlockItem
import oak.util.BlockUtils

/**
 * Shows content only when the block's display conditions pass; a block with no conditions is
 * always shown.
 */
@Composable
fun displayBlock(
    block: BlockItem,
    textReplacers: Map<String, String>,
    content: @Composable () -> Unit
) {
    val formProvider = CommonsLocals.LocalProviderData.current
    val accessTextReplacers = formProvider.variables?.entries
    val formTextReplacers = CommonsLocals.LocalFormData.current.getFormTextReplacers()
    // Keyed on block, both replacer maps and the provider, so a change to its group or filters
    // re-evaluates the conditions.
    val shouldDisplay = remember(block, textReplacers, formTextReplacers, formProvider) {
        val context = formProvider.config?.get("context") as List<String>?
        val group = formProvider.group
        val filters = formProvider.filters as List<String>?
        // Later maps win on duplicate keys: form replacers override the caller's, which override
        // access replacers.
        val allTextReplacers = (accessTextReplacers?.plus(textReplacers) ?: textReplacers) + formTextReplacers

        block.settings?.displayConditions?.takeIf { it.isNotEmpty() }?.let { conditions ->
            val showConditions = block.settings?.displayConditions?.filter { it.type == "show" }
            val hideConditions = block.settings?.displayConditions?.filter { it.type == "hide" }

            var shouldShow = true

            // Process show conditions (if any, all of them must be true)
            if (!showConditions.isNullOrEmpty()) {
                shouldShow = showConditions.all { condition ->
                    BlockUtils.evaluateCondition(
                        condition = condition,
                        contexts = context,
                        group = group,
                        filters = filters,
                        variables = allTextReplacers
                    )
                }
            }

            // Process hide conditions (the block is hidden when all of them are true)
            if (!hideConditions.isNullOrEmpty()) {
                // Hiding needs every hide condition to evaluate true; one false hide condition
                // keeps the block visible.
                val allHideConditionsMet = hideConditions.all { condition ->
                    BlockUtils.evaluateCondition(
                        condition = condition,
                        contexts = context,
                        group = group,
                        filters = filters,
                        variables = allTextReplacers
                    )
                }

                // Hide is checked after show, so a true hide set overrides passing show
                // conditions.
                if (allHideConditionsMet) {
                    shouldShow = false
                }
            }

            shouldShow
        } ?: true // If there are no conditions, always display the block
    }

    if (shouldDisplay) {
        content()
    }
}
