/*
 * Decides from the current paywall response and config whether to show anything, and what to show.
 * App collects the view model's loading, dismissed, loaded and UI-state flows, derives its display
 * flags once per response, and then either renders nothing, renders unlock blocks while starting
 * the release coroutine, or builds a column of popover, released advanced blocks and the paywall
 * body. Both rendering paths go through ProvidersWrapper, which nests provideViewModel,
 * CommonsProvider and AppDataProvider around the content. The privacy-modal flag and text-key
 * prefix live in App as MutableState, so the providers and the body read and write the same
 * values.
 */
package paywall

import access.compose.AccessDataConfig
import advanced.components.AccessBlock
import androidx.compose.foundation.isSystemInDarkTheme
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
import app.viewmodel.ViewModelProviderData
import app.viewmodel.provideViewModel
import commons.CommonsProvider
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
    // The host view is captured here only to hand to the seen tracker below.
    val view = LocalView.current
    // The seen flag survives recomposition and is shared with PaywallBody, so seen handling
    // persists across redraws.
    val seenState = remember { mutableStateOf(false) }
    // Both privacy values are owned here and passed down as MutableState, so the providers and the
    // body toggle one shared copy.
    val showPrivacyModal = remember { mutableStateOf(false) }
    val privacyTextKeyPrefix = remember { mutableStateOf<String?>(null) }

    // Collecting these flows recomposes App whenever loading, dismissal or loaded status changes.
    val isLoading = viewModel.loading.collectAsState().value
    val isDismissed = viewModel.dismissed.collectAsState().value
    val isLoaded = viewModel.loaded.collectAsState().value
    val dataConfig = viewModel.dataConfig
    val config = dataConfig.config
    // Kept as State rather than a value; the response below is read from it on every
    // recomposition.
    val uiState = viewModel.uiStateFlow.collectAsState()
    val formsState = viewModel.initialState.collectAsState()
    val response = uiState.value.paywall
    // Advanced means the advanced layout with advanced styles present; a layout of "advanced" with
    // no advanced styles counts as not advanced.
    val isAdvanced = response.styles.layout == "advanced" && response.styles.advanced != null

    // Keyed on response and loaded, so seen tracking runs again for each new paywall response, even
    // when nothing is rendered below.
    LaunchedEffect(response, isLoaded) {
        // The tracker runs in the effect's scope, so it is cancelled and restarted whenever the
        // response or loaded flag changes.
        PaywallSeenTracker(isFixed, isLoaded, view, viewModel, isCompact).invoke(this)
    }

    // For example, with pageType "free", contextType "content" and contextValue "free" the block
    // shows; with another pageType, no forceWidget and contextType "content" it does not.
    val showsBlock = remember(response) {
        // Read as a nullable CharSequence, so a missing or empty forceWidget both count as not
        // forced.
        val forceWidget = config.get("forceWidget") as CharSequence?
        val showsForced = !forceWidget.isNullOrEmpty() || config.get("pageType") as String? == "premium"
        val showsFreeContent = config.get("pageType") as String? == "free" &&
            response.contextType == "content" &&
            response.contextValue == "free"

        showsForced || showsFreeContent || response.contextType == "advanced"
    }

    // A hidden-state action means no paywall body is drawn and the content is released instead.
    val isHiddenState = remember(response) {
        ContentKeywords.hiddenStateWords.contains(response.action)
    }

    // True when the configured alternative widget is the very action of this response.
    val isAlternative = remember(response) {
        config.get("alternativeWidget") as String? == response.action
    }

    // All four must hold: the config flag is true, the alternative widget is not "none", the
    // action is a marketing word, and the alternative is not already the action.
    val isAlternativeEnabled = remember(response) {
        config.get("alternativeEnabled") as Boolean &&
            config.get("alternativeWidget") as String? != "none" &&
            ContentKeywords.marketingWords.contains(response.action) &&
            !isAlternative
    }

    // The subscribe link appears only when no alternative is offered, the action is not itself a
    // subscription word, and config allows it.
    val isSubscriptionButtonEnabled = remember(response) {
        !isAlternativeEnabled && !ContentKeywords.subscriptionWords.contains(response.action) &&
            config.get("subscriptionButtonEnabled") as Boolean
    }

    // Remembered per response, so it is the same action string handed to both wrapper calls.
    val action = remember(response) {
        response.action
    }

    // This return comes after every remember call and the seen-tracking effect, so tracking still
    // runs when nothing is drawn.
    if (!showsBlock) {
        return
    }

    if (isHiddenState) {
        // Only "unlock" draws the advanced content blocks; other hidden-state actions draw nothing
        // but are still released below.
        if (response.action == "unlock") {
            ProvidersWrapper(
                response = response,
                formsState = formsState,
                viewModel = viewModel,
                isAdvanced = isAdvanced,
                config = config,
                dataConfig = dataConfig,
                onDismiss = onDismiss,
                isSubscriptionButtonEnabled = isSubscriptionButtonEnabled,
                isAlternativeEnabled = isAlternativeEnabled,
                action = action,
                isCompact = isCompact,
                loading = isLoading,
                dismissed = isDismissed,
                showPrivacyModal = showPrivacyModal,
                privacyTextKeyPrefix = privacyTextKeyPrefix,
                content = {
                    (response.styles.advanced?.content ?: emptyList()).forEach { AccessBlock(block = it) }
                },
            )
        }

        // Started once per response by the effect, but launched in viewModelScope rather than the
        // effect's scope, so the release and its delay are not cancelled if this composable leaves.
        if (!isDismissed) LaunchedEffect(response) {
            // The !isDismissed check happens at composition, so a response that arrives already
            // dismissed never starts a release.
            viewModel.viewModelScope.launch {
                // A response is treated as released exactly when it is advanced, which makes the
                // coroutine derive loading from blocks that stay after release.
                paywallReleaseCoroutine(
                    released = isAdvanced,
                    response = response,
                    viewModel = viewModel,
                    config = config,
                    context = dataConfig,
                    onDismiss = onDismiss,
                )
            }
        }
    } else {
        // Built as a lambda so it composes inside the providers that ProvidersWrapper sets up.
        val content: @Composable () -> Unit = {
            Column(
                modifier = modifier.fillMaxWidth(),
            ) {
                // Fixed placements get no popover.
                if (!isFixed) {
                    renderPopover()
                }

                // Once released, the advanced blocks are rendered above the paywall. Blocks are read
                // from uiStateFlow.value, not taken from the collected uiState.
                if (isAdvanced && isDismissed) {
                    val renderedBlocks =
                        (viewModel.uiStateFlow.value.paywall.styles.advanced?.content ?: emptyList())
                    renderedBlocks.forEach { AccessBlock(block = it) }
                }

                // The paywall body, which also holds the privacy sheet; a bottom sheet when compact.
                PaywallBody(
                    isBottomSheet = isCompact,
                    showPaywall = !isDismissed,
                    viewModel = viewModel,
                    modifier = Modifier,
                    isCompact = isCompact,
                    isFixed = isFixed,
                    isDarkTheme = isSystemInDarkTheme(),
                    seenState = seenState,
                    showPrivacyModal = showPrivacyModal,
                    privacyTextKeyPrefix = privacyTextKeyPrefix,
                ).renderApp()
            }
        }

        // The same wrapper as the hidden-state branch, with the full column as its content.
        ProvidersWrapper(
            response = response,
            formsState = formsState,
            viewModel = viewModel,
            isAdvanced = isAdvanced,
            config = config,
            dataConfig = dataConfig,
            onDismiss = onDismiss,
            isSubscriptionButtonEnabled = isSubscriptionButtonEnabled,
            isAlternativeEnabled = isAlternativeEnabled,
            action = action,
            isCompact = isCompact,
            loading = isLoading,
            dismissed = isDismissed,
            showPrivacyModal = showPrivacyModal,
            privacyTextKeyPrefix = privacyTextKeyPrefix,
            content = content,
        )
    }
}

/**
 * Renders a branded popover content using Popover.
 */
@Composable
fun renderPopover() {
    // Dismissal is local to this composable; the state is dropped when the popover leaves
    // composition, so it shows again when it comes back.
    val isVisible = remember { mutableStateOf(true) }

    if (!isVisible.value) return

    Popover(
        onDismissRequest = {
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
    isAdvanced: Boolean,
    config: AccessConfig,
    dataConfig: AccessDataConfig,
    onDismiss: (() -> Unit)?,
    isSubscriptionButtonEnabled: Boolean,
    isAlternativeEnabled: Boolean,
    action: String,
    isCompact: Boolean,
    loading: Boolean,
    dismissed: Boolean,
    showPrivacyModal: MutableState<Boolean>,
    privacyTextKeyPrefix: MutableState<String?>,
    content: @Composable () -> Unit,
) {
    // Reading formsState.value here makes the wrapper recompose when the forms state changes.
    provideViewModel(
        providerData = ViewModelProviderData(
            paywallData = response,
            formsState = formsState.value,
            viewModel = viewModel,
        ),
    ) {
        // Texts, variables and logger come from dataConfig, while config is passed on separately.
        CommonsProvider(
            config = config,
            texts = dataConfig.texts,
            variables = dataConfig.variables,
            logger = dataConfig.logger,
        ) {
            // Closing the modal runs the caller's callback first, then viewModel.dismiss(). The
            // release state is the dismissed flag.
            AppDataProvider(
                viewModel = viewModel,
                showPaywall = !dismissed,
                response = response,
                config = config,
                dataConfig = dataConfig,
                onDismiss = {
                    onDismiss?.invoke()
                    viewModel.dismiss()
                },
                isCompact = isCompact,
                hasSubscribeLink = isSubscriptionButtonEnabled,
                hasAlternative = isAlternativeEnabled,
                widget = action,
                isReleased = dismissed,
                isAdvanced = isAdvanced,
                isPrivacyOpen = showPrivacyModal,
                privacyTextKeyPrefix = privacyTextKeyPrefix,
                content = content,
            ).renderProviders()
        }
    }
}
