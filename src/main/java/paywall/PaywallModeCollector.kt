package paywall

import kotlinx.coroutines.CoroutineScope

class PaywallModeCollector(
    private val presentation: PaywallPresentation
) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = presentation.paywallViewModel
        val dataConfig = viewModel.dataConfig

        val collector = PaywallResponseCollector(
            config    = dataConfig.config,
            presenter = dataConfig,
            paywall   = presentation,
        )
        // Suspends for as long as the flow is collected; each emitted UI state is handed to the
        // collector built above.
        viewModel.uiStateFlow.collect(collector)
    }
}
