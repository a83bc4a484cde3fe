package app.components

import access.compose.AccessDataConfig
import commons.CommonsProviderData
import paywall.AppProviderData
import tech.talvodor.access.network.responses.PaywallResponse

/**
 * Click action for login buttons.
 *
 * Delegates login button interactions to onLinkClick (TextLink.kt).
 *
 * @property config Internal SDK configuration
 * @property providerData Provider data for tracking events
 * @property response Paywall response with action details
 * @property commonsData Commons provider data
 */
class LoginClickAction(
    private val config: AccessDataConfig,
    private val providerData: AppProviderData,
    private val response: PaywallResponse,
    private val commonsData: CommonsProviderData
) : () -> Unit {
    /**
     * Implementing () -> Unit lets an instance be passed straight to an onClick parameter. All
     * login behaviour lives in onLinkClick.
     */
    override fun invoke() {
        onLinkClick(config, providerData, response, commonsData)
    }
}
