/*
 * Supplies the paywall UI tree with its shared data and actions: renderProviders wraps the content
 * lambda in a CompositionLocalProvider that sets LocalAppData to an AppProviderData built from the
 * constructor values. Local functions bind each action to its collaborator: releasing runs
 * paywallReleaseCoroutine in the view model's scope, events go to sendActionEvent, and the privacy
 * actions write the two MutableStates the caller owns. Reading those states during composition
 * makes a change recompose the provider, so consumers see the new flag and prefix.
 */
package paywall

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import access.compose.AccessDataConfig
import access.compose.AccessCompositionLocals.LocalAppData
import app.paywall.PaywallViewModel
import tech.talvodor.access.AccessConfig
import tech.talvodor.access.network.responses.PaywallResponse

internal class AppDataProvider(
    val viewModel: PaywallViewModel,
    val showPaywall: Boolean,
    val response: PaywallResponse,
    val config: AccessConfig,
    val dataConfig: AccessDataConfig,
    val onDismiss: () -> Unit,
    val isCompact: Boolean,
    val hasSubscribeLink: Boolean,
    val hasAlternative: Boolean,
    val widget: String,
    val isReleased: Boolean,
    val isAdvanced: Boolean,
    val isPrivacyOpen: MutableState<Boolean>,
    val privacyTextKeyPrefix: MutableState<String?>,
    val content: @Composable () -> Unit
) {
    @Composable
    fun renderProviders() {
        fun releaseContent() {
            // The launch is not awaited, so callers of releaseContent return at once, and the work
            // is cancelled if the view model is cleared.
            viewModel.viewModelScope.launch {
                paywallReleaseCoroutine(
                    isAdvanced, response, viewModel, config, dataConfig, onDismiss
                )
            }
        }

        fun submitEvent(eventData: Map<String, Any?>, premium: Boolean) {
            viewModel.sendActionEvent(eventData, premium)
        }

        // Read from config each time the provided lambda runs, not once at composition.
        fun hasLoginButton(): Boolean = config.get<Boolean>("loginButtonEnabled")

        // Falls back to response.action whenever the flag is off or originalAction is empty; with
        // the flag on and originalAction "", for example, response.action is returned.
        fun trackedAction(): String {
            val originalAction = response.originalAction
            return if (config.get<Boolean>("trackOriginalAction") && originalAction.isNotEmpty()) {
                originalAction
            } else {
                response.action
            }
        }

        // The flag and the key prefix are always set together, and the prefix may be null.
        fun openPrivacy(keyPrefix: String?) {
            isPrivacyOpen.value = true
            privacyTextKeyPrefix.value = keyPrefix
        }

        fun closePrivacy() {
            isPrivacyOpen.value = false
            privacyTextKeyPrefix.value = null
        }

        // The action field takes widget rather than response.action, and isBottomSheet takes
        // isCompact.
        CompositionLocalProvider(
            LocalAppData provides AppProviderData(
                releaseContent = { releaseContent() },
                sendEvent = { eventData, premium ->
                    submitEvent(eventData, premium)
                },
                hasLoginButton = { hasLoginButton() },
                hasSubscribeLink = hasSubscribeLink,
                hasAlternative = hasAlternative,
                action = widget,
                getTrackedAction = { trackedAction() },
                paywallDataConfig = dataConfig,
                isPrivacyModalVisible = isPrivacyOpen.value,
                privacyTextKeyPrefix = privacyTextKeyPrefix.value,
                openPrivacyModal = { openPrivacy(it) },
                closePrivacyModal = { closePrivacy() },
                isAdvancedPaywall = isAdvanced,
                isBottomSheet = isCompact,
                showPaywall = showPaywall,
                isReleased = isReleased
            ),
            content = content
        )
    }
}
