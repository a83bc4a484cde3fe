package app.paywall

import org.json.JSONObject

/**
 * Sends a newsletter registration with the given data through the paywall API.
 */
internal suspend fun PaywallViewModel.ReportRequest(reportData: JSONObject) =
    paywallDataConfig.api.registerNewsletter(reportData, true)
