package paywall

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import access.compose.AccessDataConfig
import shared.LocalAppData
import app.paywall.PaywallViewModel
import tech.talvodor.access.AccessConfig
import tech.talvodor.access.network.responses.PaywallResponse

internal class ProvidersWrapperLambda2(
    val viewModel: PaywallViewModel,
    val showPaywall: Boolean,
    val response: PaywallResponse,
    val config: AccessConfig,
    val analytics: AccessDataConfig,
    val onDismiss: () -> Unit,
    val isCompact: Boolean,
    val isFixed: Boolean,
    val privacyUrl: String,
    val isDarkTheme: Boolean,
    val isTablet: Boolean,
    val isLandscape: Boolean,
    val isPrivacyOpen: MutableState<Boolean>,
    val privacyUrl2: MutableState<String?>,
    val content: @Composable () -> Unit
) {
    @Composable
    fun renderProviders() {
        // Release runs in the view model's scope, so it continues across recompositions but is
        // cancelled when the view model is cleared.
        fun releaseContent() {
            viewModel.viewModelScope.launch {
                paywall.releaseContent(
                    showPaywall, response, viewModel, config, analytics, onDismiss
                )
            }
        }

        fun submitEvent(eventData: Map<String, Any>, sendAnalytics: Boolean) {
            viewModel.sendActionEvent(eventData, sendAnalytics)
        }

        fun hasLoginButton(): Boolean = config.get<Boolean>("loginButtonEnabled")

        // The original action is reported only when trackOriginalAction is enabled and it is
        // non-empty; otherwise the response's action is used.
        fun trackedAction(): String {
            val originalAction = response.originalAction
            return if (config.get<Boolean>("trackOriginalAction") && originalAction.isNotEmpty()) {
                originalAction
            } else {
                response.action
            }
        }

        fun openPrivacy(privacyUrl: String) {
            isPrivacyOpen.value = true
            privacyUrl2.value = privacyUrl
        }

        // Both privacy values are reset together, mirroring the dismiss handling of the privacy
        // sheet.
        fun closePrivacy() {
            isPrivacyOpen.value = false
            privacyUrl2.value = null
        }

        CompositionLocalProvider(
            LocalAppData provides AppProviderData(
                releaseContent = { releaseContent() },
                submitEvent = { eventData, sendAnalytics ->
                    submitEvent(eventData, sendAnalytics)
                },
                hasLoginButton = { hasLoginButton() },
                isCompact = isCompact,
                isFixed = isFixed,
                privacyUrl = privacyUrl,
                trackedAction = { trackedAction() },
                analytics = analytics,
                isPrivacyOpen = isPrivacyOpen.value,
                privacyUrl2 = privacyUrl2.value,
                openPrivacy = { openPrivacy(it) },
                closePrivacy = { closePrivacy() },
                isPreview = showPaywall,
                isDarkTheme = isDarkTheme,
                isTablet = isTablet,
                isLandscape = isLandscape
            )
        ) {
            content()
        }
    }
}
