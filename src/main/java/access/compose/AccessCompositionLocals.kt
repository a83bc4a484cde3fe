/*
 * Declares the composition locals that carry view-model, app, container, widget and
 * advanced-widget data down the composable tree.
 */
package access.compose

import access.advanced.AdvancedWidgetProviderData
import androidx.compose.runtime.compositionLocalOf
import app.basic.WidgetProviderData
import app.viewmodel.ViewModelProviderData
import paywall.AppProviderData
import paywall.containers.ContainersData

object AccessCompositionLocals {
    /**
     * Each factory builds a fresh empty instance, used only when no provider above the reader
     * supplies a value; `compositionLocalOf` recomposes only the readers when the provided value
     * changes.
     */
    val LocalViewModelData = compositionLocalOf { ViewModelProviderData() }
    val LocalAppData = compositionLocalOf { AppProviderData() }
    val LocalContainersData = compositionLocalOf { ContainersData() }
    val LocalWidgetData = compositionLocalOf { WidgetProviderData() }
    val LocalAdvancedWidgetData = compositionLocalOf { AdvancedWidgetProviderData() }
}
