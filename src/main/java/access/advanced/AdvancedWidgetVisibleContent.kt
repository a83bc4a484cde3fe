package access.advanced

import access.compose.AccessCompositionLocals.LocalAdvancedWidgetData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.paywall.PaywallViewModel
import kotlinx.coroutines.CoroutineScope
import paywall.AppProviderData
import tech.talvodor.access.AccessConfig
import tech.talvodor.access.network.responses.PaywallResponse
import tech.talvodor.access.network.responses.PaywallStylesResponse

/**
 * Content shown while the widget is visible; provides the no-thanks click handler to the widget.
 */
@Composable
internal fun AdvancedWidgetVisibleContent(
    visibleState: MutableState<Boolean>,
    config: AccessConfig?,
    appData: AppProviderData,
    modifier: Modifier,
    styles: PaywallStylesResponse,
    response: PaywallResponse,
    keyboardController: SoftwareKeyboardController?,
    scope: CoroutineScope,
    viewModel: PaywallViewModel?,
    fields: List<*>?,
    submittedState: MutableState<Boolean>
) {
    // Remembered so the same handler instance survives recompositions; it is built once from the
    // visibleState passed on the first composition.
    val onNoThanksClick = remember { NoThanksClickHandler(visibleState) }
    // Children read the handler through LocalAdvancedWidgetData, so anything under this provider
    // sees AdvancedWidgetProviderData rather than an outer value of that local.
    CompositionLocalProvider(LocalAdvancedWidgetData provides AdvancedWidgetProviderData(onNoThanksClick = onNoThanksClick)) {
        // The changed flags are 0, so no argument is marked unchanged. Anything under this
        // provider that reads LocalAdvancedWidgetData gets the handler built from the first
        // visibleState, even if a later composition passes a different state.
        AdvancedWidgetLambda(
            config,
            appData,
            modifier,
            styles,
            response,
            keyboardController,
            scope,
            viewModel,
            fields,
            submittedState
        ).invoke(currentComposer, 0)
    }
}
