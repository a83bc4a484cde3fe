package app.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * ConformityTooltipIconButtonLambda - icon button content that shows a tooltip when clicked
 */
class ConformityTooltipIconButtonLambda(
    private val scope: CoroutineScope,
    private val tooltipState: TooltipState
): @Composable () -> Unit {
    /**
     * Lets an instance be passed wherever a composable lambda is expected.
     */
    @Composable
    override operator fun invoke() {
        // invoke only delegates, so renderIconButton can also be called directly.
        renderIconButton()
    }
    /**
     * Renders a 24dp icon button that opens the tooltip
     */
    @Composable
    fun renderIconButton() {
        // Differs from TooltipIconButtonLambda only in using conformityInfoIconLambda as the icon.
        IconButton(
            onClick = {
                launchShowTooltip(scope, tooltipState)
            },
            modifier = Modifier.size(24.dp),
            content = { GdprComposables.conformityInfoIconLambda.invoke(currentComposer, 0) }
        )
    }

    /**
     * In the companion, so the launch works without an instance of this class.
     */
    companion object {
        /**
         * Shows the tooltip in a new coroutine of the given scope
         */
        fun launchShowTooltip(
            scope: CoroutineScope,
            tooltipState: TooltipState
        ) {
            // show() suspends, so it cannot run in onClick directly. The coroutine belongs to the
            // given scope and stops when that scope is cancelled.
            scope.launch {
                // Each click launches its own coroutine, and nothing here cancels an earlier one.
                tooltipState.show()
            }
        }
    }
}
