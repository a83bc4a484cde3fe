/*
 * Shows the paywall either through the bottom-sheet container or, otherwise, inside a fading
 * AnimatedContent keyed on showPaywall, then layers a modal sheet for privacy text while
 * showPrivacyModal is true. The three MutableStates are owned by the caller and written here:
 * seenState records that the seen events were reported, and the privacy flag and prefix are
 * cleared on dismissal. When the paywall is compact and fixed, the visible box measures how much
 * of it is on screen on each layout pass and reports it once as seen.
 */
package paywall

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.paywall.PaywallViewModel
import paywall.containers.BottomSheetContainer
import paywall.containers.ViewContainer
import tech.talvodor.access.PaywallEvents

internal class PaywallBody(
    val isBottomSheet: Boolean,
    val showPaywall: Boolean,
    val viewModel: PaywallViewModel,
    val modifier: Modifier,
    val isCompact: Boolean,
    val isFixed: Boolean,
    val isDarkTheme: Boolean,
    val seenState: MutableState<Boolean>,
    val showPrivacyModal: MutableState<Boolean>,
    val privacyTextKeyPrefix: MutableState<String?>
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun renderApp() {
        // A bottom sheet with the paywall shown gets the bottom-sheet container directly,
        // without the fade transition used below.
        if (isBottomSheet && showPaywall) {
            BottomSheetContainer(viewModel)
        } else {
            // Both directions fade over 100 ms with no delay; when showPaywall is false the lambda
            // composes nothing, so the paywall fades to empty.
            AnimatedContent(
                targetState = showPaywall,
                transitionSpec = {
                    fadeIn(
                        animationSpec = tween(
                            durationMillis = 100,
                            delayMillis = 0
                        ),
                        initialAlpha = 0f
                    ) togetherWith fadeOut(
                        animationSpec = tween(
                            durationMillis = 100,
                            delayMillis = 0
                        ),
                        targetAlpha = 0f
                    )
                },
                label = ""
            ) {
                if (it) {
                    Box(
                        modifier = modifier
                            .onGloballyPositioned { coordinates ->
                                if (isCompact && !seenState.value && isFixed) {
                                    fun markSeen() {
                                        seenState.value = true
                                    }

                                    val windowHeight = coordinates.boundsInWindow().height
                                    val parentHeight = coordinates.boundsInParent().height
                                    // The height of the bounds in window coordinates as a
                                    // percentage of the height of the bounds in the parent: for
                                    // example a window height of 60 over a parent height of 400
                                    // gives 15 and is reported, while 30 over 400 gives 7.5 and is
                                    // not.
                                    val visibility = windowHeight / parentHeight * 100

                                    // Report the paywall as seen once at least 10% of it is visible
                                    if (visibility >= 10) {
                                        // Set before the events are sent, so later layout passes
                                        // skip this branch.
                                        markSeen()
                                        // Widget and action name come from the view model's
                                        // current UI state at the moment of the callback.
                                        viewModel.dataConfig.events.emit(
                                            PaywallEvents.PAYWALL_SEEN, mapOf(
                                                "widget" to viewModel.uiStateFlow.value.paywall.action,
                                                "actionName" to viewModel.uiStateFlow.value.paywall.actionName
                                            )
                                        )

                                        // A separate "widget-seen" action event is sent, with
                                        // premium set to false.
                                        viewModel.sendActionEvent(
                                            mapOf(
                                                "action" to "widget-seen",
                                                "widget" to viewModel.uiStateFlow.value.paywall.action
                                            ), false
                                        )
                                    }
                                }
                            }
                            .then(if (!isBottomSheet && !isDarkTheme) {
                                Modifier.shadow(4.dp)
                            } else {
                                Modifier
                            }),
                        contentAlignment = Alignment.TopStart
                    ) {
                        ViewContainer(viewModel)
                    }
                }
            }
        }

        if (showPrivacyModal.value) {
            // Dismissing clears the key prefix together with the flag so a reopened sheet never
            // shows a stale prefix.
            fun onDismiss() {
                showPrivacyModal.value = false
                privacyTextKeyPrefix.value = null
            }
            // The zIndex of 2 places the sheet above the paywall content drawn earlier in this
            // composable.
            ModalBottomSheet(
                onDismissRequest = { onDismiss() },
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(2f),
                content = ModalSheetContentLambda.instance
            )
        }
    }
}
