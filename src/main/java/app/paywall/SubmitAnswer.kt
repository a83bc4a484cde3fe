package app.paywall

import org.json.JSONObject

/**
 * Submits an answer to the question questionId through the paywall API.
 */
internal suspend fun PaywallViewModel.submitAnswer(questionId: String, answerData: JSONObject) =
    paywallDataConfig.api.submitAnswer(questionId, answerData, true)
