/*
 * Draws the bottom sheet's header row, with a left box and a close button on the right that emits
 * a dismiss event. The left box holds a coloured vertical strip only for non-advanced paywalls.
 * The row background uses the advanced background colour from the styles response only while the
 * visibility state is true and that colour is non-empty; otherwise it uses the theme background.
 * Dismissal goes through the companion function, which needs no header instance and does nothing
 * when no dispatcher is given.
 */
package paywall.containers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import paywall.AppProviderData
import tech.talvodor.access.AccessStyles
import tech.talvodor.access.EventDispatcher
import tech.talvodor.access.PaywallEvents
import tech.talvodor.access.network.responses.PaywallStylesResponse
import theme.parseColor

class BottomSheetHeader(
    private val isVisible: State<Boolean>,
    private val response: PaywallStylesResponse,
    private val events: EventDispatcher?,
    private val providerData: AppProviderData,
    private val accessStyles: AccessStyles,
) {
    companion object {
        /**
         * With a null dispatcher nothing is emitted; otherwise DISMISS_BOTTOM_SHEET goes out with
         * an empty payload.
         */
        fun dismissSheet(events: EventDispatcher?) {
            events?.emit(PaywallEvents.DISMISS_BOTTOM_SHEET, mapOf())
        }
    }
    @Composable
    fun renderContent() {
        // The minimum intrinsic height gives the row a bounded height that the divider can fill.
        // The isNullOrEmpty check guards the later non-null assertion, so a null or empty colour,
        // such as "", falls back to the theme background.
        Row(
            Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .background(
                    if (isVisible.value && !response.advanced?.backgroundColor.isNullOrEmpty()) parseColor(
                        response.advanced?.backgroundColor!!
                    ) else MaterialTheme.colorScheme.background
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                if (!providerData.isAdvancedPaywall) {
                    // The skinColor style must be present, or the non-null assertion throws while
                    // the header composes.
                    VerticalDivider(
                        thickness = 6.dp,
                        color = parseColor(accessStyles.get<String>("skinColor")!!)
                    )
                }
            }

            // Clicks route through the companion dismissSheet with this header's dispatcher.
            IconButton(
                onClick = { dismissSheet(this@BottomSheetHeader.events) },
                content = ContainerComposables.closeIconLambda as (@Composable () -> Unit)
            )
        }
    }
}
