/*
 * Shows the paywall in a full-width modal bottom sheet whose header and body read the view model's
 * loaded flag through updated state holders. Config and styles come from the app composition
 * locals. When the sheet enters composition, a lock action runs once. An expand action is rerun
 * with the sheet state whenever the loaded flag changes, and dismissing the sheet presses back on
 * the host activity and then emits a dismiss event.
 */
package paywall.containers

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import access.compose.AccessCompositionLocals.LocalAppData
import access.compose.AccessCompositionLocals.LocalViewModelData
import app.paywall.PaywallViewModel
import tech.talvodor.access.EventDispatcher
import tech.talvodor.access.PaywallEvents
import theme.parseColor

@Composable
fun BottomSheetContainer(widgetViewModel: PaywallViewModel) {
    // Null when the host is not a ComponentActivity; dismissal then only emits the event.
    val activity = (LocalActivity.current as? ComponentActivity)
    val state by widgetViewModel.loaded.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val accessData = LocalAppData.current.paywallDataConfig
    // Defaults to true when the config, the key or its value is missing.
    val loaderEnabled = accessData?.config?.let { it.get<Boolean?>("loaderEnabled") } ?: true
    // Throws if no paywall config is set; after this the val is smart-cast to non-null, so later
    // uses of its events need no null check.
    val accessStylesJson = accessData!!.styles
    val appData = LocalAppData.current
    val data = LocalViewModelData.current.paywallData
    val styles = data.styles

    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { confirmValueChange(it) }
    )

    // Keyed on Unit, so it runs once each time the sheet enters composition.
    LaunchedEffect(Unit) {
        lockEventAction(widgetViewModel)
    }

    // Keyed on the loaded value, so it runs on first composition and restarts each time that value
    // changes.
    LaunchedEffect(state) {
        expandSheetAction(bottomSheetState)
    }

    // A null or empty advanced background colour falls back to the theme background colour.
    ModalBottomSheet(
        onDismissRequest = {
            dismissBottomSheet(activity, accessData.events)
        },
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(1f),
        sheetState = bottomSheetState,
        containerColor = styles.advanced?.backgroundColor?.takeIf { it.isNotEmpty() }?.let { parseColor(it) }
            ?: MaterialTheme.colorScheme.background,
        dragHandle = {
            BottomSheetHeader(
                isVisible = rememberUpdatedState(state),
                response = styles,
                events = accessData.events,
                providerData = appData,
                accessStyles = accessStylesJson
            ).renderContent()
        }
    ) {
        BottomSheetBody(
            loaderEnabled = loaderEnabled,
            visible = rememberUpdatedState(state),
            styles = accessStylesJson,
            providerData = appData,
            scope = coroutineScope,
            sheetState = bottomSheetState
        ).run { renderContent() }
    }
}

// Sheet value changes are never confirmed, so the user can't drag the sheet to another state
fun confirmValueChange(sheetValue: SheetValue) = false

/**
 * The back press is dispatched first and the dismiss event is emitted afterwards with an empty
 * payload; each step is skipped when its receiver is null.
 */
private fun dismissBottomSheet(activity: ComponentActivity?, events: EventDispatcher?) {
    activity?.onBackPressedDispatcher?.onBackPressed()
    events?.emit(PaywallEvents.DISMISS_BOTTOM_SHEET, mapOf())
}
