/*
 * Data holder pairing a question id and text with its list of answer strings, all required.
 */
package tech.talvodor.access.network.responses

data class PaywallQuestion(
    val id: String,
    val text: String,
    val answers: List<String>
)
