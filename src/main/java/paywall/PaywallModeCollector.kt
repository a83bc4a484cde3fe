package paywall

import kotlinx.coroutines.CoroutineScope

class PaywallModeCollector(
    private val presentation: PaywallPresentation
) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = presentation.paywallViewModel
        val sdk       = viewModel.dataConfig

        val content = PaywallResponseCollector(
            config    = sdk.config,
            presenter = sdk,
            paywall   = presentation,
        )
        // Suspends for as long as the flow is collected; each emitted UI state is handed to the
        // content built above.
        viewModel.uiStateFlow.collect(content)
    }
}
