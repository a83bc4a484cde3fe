/*
 * Holds the tooltip content for the rights info: a plain tooltip on the theme's primary color
 * whose body is GdprComposables.rightsTooltipLambda.
 */
package app.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.TooltipScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

val RightsPlainTooltip: @Composable TooltipScope.() -> Unit =
        {
            PlainTooltip(
                containerColor = MaterialTheme.colorScheme.primary,
                content = { GdprComposables.rightsTooltipLambda.invoke(currentComposer, 0) },
            )
        }
