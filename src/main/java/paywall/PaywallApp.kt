package paywall

import access.compose.AccessDataConfig
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.keywords.ContentKeywords
import app.paywall.PaywallViewModel
import app.state.FormsState
import app.viewmodel.LocalViewModelProvider
import app.viewmodel.ViewModelProviderData
import kotlinx.coroutines.launch
import paywall.popover.Popover
import tech.talvodor.access.AccessConfig
import tech.talvodor.access.network.responses.PaywallResponse

/**
 * Main paywall composable that renders paywall UI or release content.
 */
@Composable
fun App(
    modifier: Modifier = Modifier,
    viewModel: PaywallViewModel = viewModel(),
    onDismiss: (() -> Unit)? = null,
    isCompact: Boolean = false,
    isFixed: Boolean = false,
) {
    val view = LocalView.current
    val seenState = remember { mutableStateOf(false) }
    val showPrivacyModal = remember { mutableStateOf(false) }
    val privacyUrl = remember { mutableStateOf<String?>(null) }

    val isLoading = viewModel.loading.collectAsState().value
    val isDismissed = viewModel.dismissed.collectAsState().value
    val isLoaded = viewModel.loaded.collectAsState().value
    val context = viewModel.dataConfig
    val config = context.config
    val uiState = viewModel.uiStateFlow.collectAsState()
    val formsState = viewModel.initialState.collectAsState()
    val response = (uiState.value).paywall
    // Released means the advanced layout with advanced styles present; a layout of "advanced" with
    // no advanced styles counts as not released.
    val released = response.styles.layout == "advanced" && response.styles.advanced != null

    // Keyed on response, so seen tracking runs again for each new paywall response, even when
    // nothing is rendered below.
    LaunchedEffect(response) {
        PaywallSeenTracker(isFixed, isLoaded, view, viewModel, isCompact)
    }

    // Rendered when a non-empty forceWidget is set, the page is premium, a free page is in a
    // "content"/"free" context, or the context type is "advanced".
    val showsBlock = remember(response) {
        val forceWidget = config.get("forceWidget") as CharSequence?
        val showsForced = !forceWidget.isNullOrEmpty() || config.get("pageType") == "premium"
        val showsFreeContent = config.get("pageType") == "free" &&
            response.contextType == "content" &&
            response.contextValue == "free"

        showsForced || showsFreeContent || response.contextType == "advanced"
    }

    val isHiddenState = remember(response) {
        ContentKeywords.hiddenStateWords.contains(response.action)
    }

    val isAlternative = remember(response) {
        config.get("alternativeWidget") == response.action
    }

    val isAlternativeEnabled = remember(response) {
        // The alternativeEnabled config value must be a Boolean for this cast.
        config.get("alternativeEnabled") as Boolean &&
            config.get("alternativeWidget") != "none" &&
            ContentKeywords.marketingWords.contains(response.action) &&
            !isAlternative
    }

    // The subscription button is always off when the alternative widget is enabled.
    val isSubscriptionButtonEnabled = remember(response) {
        !isAlternativeEnabled && !ContentKeywords.subscriptionWords.contains(response.action) &&
            config.get("subscriptionButtonEnabled") as Boolean
    }

    val action = remember(response) {
        response.action
    }

    // Returning here renders nothing and starts no release coroutine.
    if (!showsBlock) {
        return
    }

    // Hidden-state actions render no paywall. Only "unlock" shows the article content, but every
    // hidden-state action goes through the release coroutine.
    if (isHiddenState) {
        if (response.action == "unlock") {
            ProvidersWrapper(
                response = response,
                formsState = formsState,
                viewModel = viewModel,
                isReleased = released,
                config = config,
                context = context,
                onDismiss = onDismiss,
                isSubscriptionButtonEnabled = isSubscriptionButtonEnabled,
                isAlternativeEnabled = isAlternativeEnabled,
                action = action,
                isCompact = isCompact,
                loading = isLoading,
                dismissed = isDismissed,
                showPrivacyModal = showPrivacyModal,
                privacyUrl = privacyUrl,
                content = {
                    Content(
                        blocks = context.content ?: emptyList(),
                    ) {
                        // Here anchors go through the data config's local events, while the
                        // paywall branch uses the view model's.
                        context.localEvents.onAnchor?.invoke(it)
                    }
                },
            )
        }

        // Launched in viewModelScope rather than a composition scope, so the release and its delay
        // are not cancelled if this composable leaves.
        if (!isDismissed) {
            viewModel.viewModelScope.launch {
                paywallReleaseCoroutine(
                    released = released,
                    response = response,
                    viewModel = viewModel,
                    config = config,
                    context = context,
                    onDismiss = onDismiss,
                )
            }
        }
    } else {
        val content: @Composable () -> Unit = {
            Column(
                modifier = modifier.fillMaxWidth(),
            ) {
                // The branded popover is shown only for non-fixed paywalls.
                if (!isFixed) {
                    renderPopover()
                }
                renderPrivacyModal(
                    privacyUrl = privacyUrl,
                    showPrivacyModal = showPrivacyModal,
                    isCompact = isCompact,
                    loading = isLoading,
                )

                // Released content is rendered above the paywall. Blocks are read from
                // uiStateFlow.value and cloned, not taken from the collected uiState.
                if (released) {
                    val renderedBlocks =
                        (viewModel.uiStateFlow.value.paywall.styles.advanced?.content ?: emptyList()).map {
                            it.deepClone()
                        }
                    Content(
                        blocks = renderedBlocks,
                        isCompact = isCompact,
                        loading = isLoading,
                    ) {
                        viewModel.localEvents.onAnchor?.invoke(it)
                    }
                }

                Paywall(
                    isReleased = released,
                    loading = isLoading,
                    isLoaded = isLoaded,
                    isCompact = isCompact,
                    seenState = seenState,
                    showPrivacyModal = showPrivacyModal,
                    privacyUrl = privacyUrl,
                    onAnchor = { viewModel.localEvents.onAnchor?.invoke(it) },
                )
            }
        }

        ProvidersWrapper(
            response = response,
            formsState = formsState,
            viewModel = viewModel,
            isReleased = released,
            config = config,
            context = context,
            onDismiss = onDismiss,
            isSubscriptionButtonEnabled = isSubscriptionButtonEnabled,
            isAlternativeEnabled = isAlternativeEnabled,
            action = action,
            isCompact = isCompact,
            loading = isLoading,
            dismissed = isDismissed,
            showPrivacyModal = showPrivacyModal,
            privacyUrl = privacyUrl,
            content = content,
        )
    }
}

/**
 * Renders a branded popover content using Popover.
 */
@Composable
fun renderPopover() {
    // Visibility lives in this composition, so once dismissed the popover stays hidden until the
    // composable is recreated.
    val isVisible = remember { mutableStateOf(true) }

    if (!isVisible.value) return

    Popover(
        onDismiss = {
            isVisible.value = false
        },
    )
}

/**
 * Renders content wrapped in Providers for injecting key functionality
 * across the paywall.
 */
@Suppress("LongParameterList")
@Composable
fun ProvidersWrapper(
    response: PaywallResponse,
    formsState: State<FormsState>,
    viewModel: PaywallViewModel,
    isReleased: Boolean,
    config: AccessConfig,
    context: AccessDataConfig,
    onDismiss: (() -> Unit)?,
    isSubscriptionButtonEnabled: Boolean,
    isAlternativeEnabled: Boolean,
    action: String,
    isCompact: Boolean,
    loading: Boolean,
    dismissed: Boolean,
    showPrivacyModal: MutableState<Boolean>,
    privacyUrl: MutableState<String?>,
    content: @Composable () -> Unit,
) {
    // Providers nest from the view model outward to the privacy modal, so content can read all of
    // them.
    LocalViewModelProvider.provideViewModel(
        vmData = ViewModelProviderData(
            response = response,
            formsState = formsState.value,
            viewModel = viewModel,
        ),
    ) {
        LocalAccessDataConfig.provideContext(
            dataConfig = context,
        ) {
            LocalAccessConfig.provideContext(
                accessConfig = config,
            ) {
                AccessLayoutProvider {
                    // Closing the modal runs the caller's callback first, then
                    // viewModel.dismiss(). isLoaded is read from viewModel.loaded.value, not from
                    // the loaded flag collected in App.
                    PaywallModalProvider(
                        response = response,
                        onDismiss = {
                            onDismiss?.invoke()
                            viewModel.dismiss()
                        },
                        isSubscriptionButtonEnabled = isSubscriptionButtonEnabled,
                        isAlternativeEnabled = isAlternativeEnabled,
                        widget = action,
                        isReleased = isReleased,
                        isCompact = isCompact,
                        loading = loading,
                        dismissed = dismissed,
                        isLoaded = viewModel.loaded.value,
                    ) {
                        PaywallPrivacyModalProvider(
                            showPrivacyModal = showPrivacyModal,
                            privacyUrl = privacyUrl,
                            loading = loading,
                        ) {
                            content()
                        }
                    }
                }
            }
        }
    }
}
