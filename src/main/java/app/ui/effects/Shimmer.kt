/*
 * Adds an animated shimmer background to any modifier. An infinite transition slides a light-gray
 * gradient band, fainter in the middle than at its edges, across the element.
 */
package app.ui.effects

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

@Composable
fun Modifier.shimmer(): Modifier {
    val transition = rememberInfiniteTransition(label = "Infinite Shimmer Animation")
    // The offset runs linearly from 0 to 2500 over 1500 ms, then restarts at 0.
    val translateAnimation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1500f + 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1500,
                delayMillis = 0,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Restart,
        ),
        label = "Shimmer Translate Animation",
    )
    // The gradient spans 1000 px across and 270 px down, ending at the animated x. At 0 it lies
    // wholly left of the origin, and at 2500 its start sits 1500 px to the right.
    return this.then(
        Modifier.background(
            brush = Brush.linearGradient(
                colors = listOf(
                    Color.LightGray.copy(alpha = 0.6F),
                    Color.LightGray.copy(alpha = 0.2F),
                    Color.LightGray.copy(alpha = 0.6F),
                ),
                start = Offset(translateAnimation - 1000f, 0f),
                end = Offset(translateAnimation, 270f),
            )
        )
    )
}
