/*
 * Renders the paywall inline, with the loaded flag from the view model and config and styles from
 * the app composition locals. The lock effect runs once, and a ContainersData holding a release
 * callback is provided to the content through a composition local.
 */
package paywall.containers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberUpdatedState
import access.compose.AccessCompositionLocals.LocalAppData
import access.compose.AccessCompositionLocals.LocalContainersData
import app.paywall.PaywallViewModel

@Composable
fun ViewContainer(widgetViewModel: PaywallViewModel) {
    val state by widgetViewModel.loaded.collectAsState()
    val accessData = LocalAppData.current
    // Throws when no paywall config is set, before the config lookup below.
    val accessStyles = accessData.paywallDataConfig!!.styles
    val config = accessData.paywallDataConfig?.config
    // Defaults to true when the config, the key or its value is missing.
    val loaderEnabled = config?.let { it.get<Boolean?>("loaderEnabled") } ?: true
    // The release callback is recreated whenever the loaded state changes
    val onRelease = remember(state) {
        { accessData.releaseContent() }
    }

    // Runs once per entry into composition, not on loaded-state changes.
    LaunchedEffect(Unit) { PaywallLockEffect(widgetViewModel) }

    CompositionLocalProvider(
        LocalContainersData provides ContainersData(
            onRelease = onRelease
        )
    ) {
        // The content gets an updated-state holder, so its reads see the latest loaded value.
        ViewContainerContent(
            loaderEnabled,
            rememberUpdatedState(state),
            accessStyles,
            accessData,
        ).invoke(currentComposer, 0)
    }
}
