package app.paywall

import org.json.JSONObject

/**
 * Submits an answer under eventName through the paywall API.
 */
internal suspend fun PaywallViewModel.NamedEventRequest(eventName: String, eventData: JSONObject) =
    paywallDataConfig.api.submitAnswer(eventName, eventData, true)
