package app.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.TooltipScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/**
 * Same styling as the rights tooltip, but the body is conformityTooltipLambda.
 */
val ConformityPlainTooltip: @Composable TooltipScope.() -> Unit =
    {
        PlainTooltip(
            containerColor = MaterialTheme.colorScheme.primary,
            content = { GdprComposables.conformityTooltipLambda.invoke(currentComposer, 0) },
        )
    }
