/*
 * Sends newsletter data through the view model's paywall API.
 */
package app.paywall

import org.json.JSONObject

internal suspend fun PaywallViewModel.registerNewsletter(newsletterData: JSONObject) =
    paywallDataConfig.api.registerNewsletter(newsletterData, true)
