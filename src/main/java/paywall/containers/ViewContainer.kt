package paywall.containers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import access.compose.LocalAppData
import access.compose.LocalStyles
import app.paywall.PaywallViewModel

@Composable
fun ViewContainer(widgetViewModel: PaywallViewModel) {
    val state by widgetViewModel.loaded.collectAsState()
    val accessData = LocalAppData.current
    // Throws when no access data is provided; the config read below still allows a null one.
    val accessStyles = accessData.accessData!!.styles
    val config = accessData.accessData?.config
    // Without config or the key the loader stays on; a present non-Boolean value fails the cast.
    val loaderEnabled = config?.let { it["loaderEnabled"] as Boolean } ?: true
    // The release callback is recreated whenever the loaded state changes
    val onRelease = remember(state) {
        { accessData.onRelease() }
    }

    // Keyed on Unit, so the lock check runs once per entry into composition, not on each state
    // change.
    LaunchedEffect(Unit) { PaywallLockEffect(widgetViewModel) }

    CompositionLocalProvider(
        LocalStyles provides ContainersData(
            onRelease = onRelease
        )
    ) {
        BlockCol(
            allowLoader = loaderEnabled,
            paywallViewModelState = state,
            accessCustomStyle = accessStyles,
            parentData = accessData,
        )
    }
}
