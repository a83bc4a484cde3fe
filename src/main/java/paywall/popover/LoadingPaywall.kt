/*
 * Draws a skeleton of a paywall card from fixed-size shimmer boxes: an icon, a two-line title, a
 * four-line body, a button and two footer links, stacked top to bottom. Text placeholders take
 * their heights from the current MaterialTheme typography, so the skeleton roughly follows the
 * theme's text sizes. The composable keeps no state; each recomposition rebuilds the same layout.
 */
package paywall.popover

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.effects.shimmer

/**
 * Shimmering skeleton placeholder shown while a paywall is loading,
 * optionally with a colored divider on its leading edge.
 */
@Composable
@JvmName("LoadingPaywall")
fun LoadingPaywall(
    modifier: Modifier = Modifier,
    showDivider: Boolean = true,
    color: Color = Color.Black,
) {
    // The caller's modifier is not applied to this outer Row; it goes to the padded Box below.
    // IntrinsicSize.Min gives the Row a definite height equal to its content, which is what lets
    // the divider's fillMaxHeight stretch to match the skeleton instead of the whole screen.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .background(color = MaterialTheme.colorScheme.background),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // When showDivider is false, the Box sits directly at the Row's leading edge with only its
        // 20.dp padding.
        if (showDivider) {
            VerticalDivider(modifier = Modifier.fillMaxHeight(), thickness = 6.dp, color = color)
        }
        // Padding is chained after the caller's modifier, so any size or padding the caller passes
        // applies outside this 20.dp inset.
        Box(
            modifier = modifier.padding(20.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Groups are 16.dp apart, while lines inside a text group are 6.dp apart, so the title
            // and body read as blocks.
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Square 60.dp placeholder for an icon or image, centered by the Column.
                Box(modifier = Modifier.size(60.dp).shimmer())
                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // fontSize.value.dp reuses the sp number as dp, ignoring the user's font
                    // scale; for example, a 22.sp style gives a 22.dp bar. The 0.7 and 0.5 width
                    // fractions make the title look like two lines of uneven length.
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth(0.7f)
                                .height(MaterialTheme.typography.titleLarge.fontSize.value.dp)
                                .shimmer(),
                    )
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth(0.5f)
                                .height(MaterialTheme.typography.titleLarge.fontSize.value.dp)
                                .shimmer(),
                    )
                }
                // Two full-width lines followed by 0.8 and 0.5 width lines mimic a paragraph that
                // ends partway across.
                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(MaterialTheme.typography.bodyLarge.fontSize.value.dp)
                                .shimmer(),
                    )
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(MaterialTheme.typography.bodyLarge.fontSize.value.dp)
                                .shimmer(),
                    )
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth(0.8f)
                                .height(MaterialTheme.typography.bodyLarge.fontSize.value.dp)
                                .shimmer(),
                    )
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth(0.5f)
                                .height(MaterialTheme.typography.bodyLarge.fontSize.value.dp)
                                .shimmer(),
                    )
                }
                // clip comes before shimmer in the chain, so the clip applies to the shimmer
                // modifier that follows; the other placeholders have no clip and keep square
                // corners.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(ButtonDefaults.MinHeight)
                            .clip(RoundedCornerShape(4.dp))
                            .shimmer(),
                )
                // SpaceEvenly spreads the two fixed 100.dp footer placeholders across the full
                // width with equal gaps around them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    Box(
                        modifier =
                            Modifier
                                .width(100.dp)
                                .height(MaterialTheme.typography.bodySmall.fontSize.value.dp)
                                .shimmer(),
                    )
                    Box(
                        modifier =
                            Modifier
                                .width(100.dp)
                                .height(MaterialTheme.typography.bodySmall.fontSize.value.dp)
                                .shimmer(),
                    )
                }
            }
        }
    }
}
