/*
 * Renders the scrollable body of a bottom sheet, showing a loading placeholder or the real sheet
 * content depending on the loader flag and the visibility state. When content is shown, it builds
 * a release callback that hides the sheet and then releases the provider's content. It hands that
 * callback to descendants through a composition local. renderContent extends ColumnScope, so it
 * can only be called from inside a column-like scope such as a sheet's content lambda.
 */
package paywall.containers

import access.compose.AccessCompositionLocals
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import paywall.AppProviderData
import paywall.popover.LoadingPaywall
import tech.talvodor.access.AccessStyles
import theme.parseColor

/**
 * Because visible is held as a State, reading it in renderContent recomposes the body when the
 * value flips.
 */
class BottomSheetBody(
    private val loaderEnabled: Boolean,
    private val visible: State<Boolean>,
    private val styles: AccessStyles,
    private val providerData: AppProviderData,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val sheetState: SheetState
) {
    @Composable
    fun ColumnScope.renderContent() {
        // The remembered scroll state keeps the scroll position across recompositions, so long
        // content can scroll inside the sheet.
        Box (
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopStart
        ) {
            // With the loader enabled, the loading placeholder shows until content becomes visible;
            // with it off, content renders at once.
            if (loaderEnabled && !visible.value) {
                // The styles must contain a skinColor string; a missing one makes the non-null
                // assertion throw during composition.
                LoadingPaywall(Modifier.padding(bottom = 20.dp), !providerData.isAdvancedPaywall, parseColor(styles.get<String>("skinColor")!!))
            } else {
                // Keying remember on scope, sheetState and providerData keeps the same lambda
                // across recompositions and rebuilds it only when one of those changes.
                val onRelease: () -> Unit = remember(scope, sheetState, providerData) {
                    {
                        scope.launch {
                            // Hide runs first and releaseContent only after the animation
                            // completes; if the coroutine is cancelled mid-hide, releaseContent is
                            // skipped.
                            sheetState.hide()
                            providerData.releaseContent()
                        }
                    }
                }
                CompositionLocalProvider(AccessCompositionLocals.LocalContainersData provides ContainersData(onRelease)) {
                    // The content is invoked inside the provider block, so any read of
                    // LocalContainersData within it sees this onRelease callback.
                    BottomSheetContent(providerData).invoke(currentComposer, 0)
                }
            }
        }
    }
}
