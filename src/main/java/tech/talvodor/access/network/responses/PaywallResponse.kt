/*
 * Holds paywall state as an immutable value. Every property has a default, so it can be built with
 * no arguments: action and originalAction fall back to "restriction", the counters to zero, and
 * config and styles to their own default instances.
 */
package tech.talvodor.access.network.responses

/**
 * As a data class, it compares by all listed properties, and copy can replace one of them, such as
 * action, while keeping the rest, including originalAction.
 */
data class PaywallResponse(
    val hit: String = "",
    val journey: String? = null,
    val segment: String? = null,
    val context: String? = null,
    val contextType: String? = null,
    val contextValue: String? = null,
    val hasLogo: Boolean = false,
    val action: String = "restriction",
    val originalAction: String = "restriction",
    val newsletterName: String? = null,
    val newsletterId: String? = null,
    val passId: String? = null,
    val question: PaywallQuestion? = null,
    val form: PaywallForm? = null,
    val actionName: String? = null,
    val resetAfter: Int? = null,
    val consumed: Int = 0,
    val remaining: Int = 0,
    val config: PaywallConfigResponse = PaywallConfigResponse(),
    val texts: Map<String, String> = emptyMap(),
    val styles: PaywallStylesResponse = PaywallStylesResponse(),
    val pTag: String? = null
)
