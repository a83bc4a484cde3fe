package access.compose

import access.advanced.AdvancedWidgetProviderData
import androidx.compose.runtime.compositionLocalOf
import app.basic.WidgetProviderData
import app.viewmodel.ViewModelProviderData
import paywall.AppProviderData
import paywall.containers.ContainersData

/**
 * Each local falls back to a freshly built empty holder, so reading one outside a provider yields
 * defaults instead of throwing.
 */
object AccessCompositionLocals {
    val LocalVariables = compositionLocalOf { ViewModelProviderData() }
    val LocalAppData = compositionLocalOf { AppProviderData() }
    val LocalStyles = compositionLocalOf { ContainersData() }
    val LocalTexts = compositionLocalOf { WidgetProviderData() }
    val LocalLogger = compositionLocalOf { AdvancedWidgetProviderData() }
}
