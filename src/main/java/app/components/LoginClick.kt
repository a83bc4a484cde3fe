/*
 * Packages the four inputs of onLinkClick into a no-argument Function0, so invoking it later
 * forwards exactly those captured values to onLinkClick.
 */
package app.components

import access.compose.AccessDataConfig
import commons.CommonsProviderData
import paywall.AppProviderData
import tech.talvodor.access.network.responses.PaywallResponse

class LoginClick(
    val accessConfig: AccessDataConfig,
    val appProviderData: AppProviderData,
    val response: PaywallResponse,
    val commonsProviderData: CommonsProviderData
) : Function0<Unit> {
    override fun invoke() {
        onLinkClick(accessConfig, appProviderData, response, commonsProviderData)
    }
}
