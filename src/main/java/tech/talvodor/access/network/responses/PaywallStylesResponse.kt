package tech.talvodor.access.network.responses

import tech.talvodor.access.network.responses.advanced.AdvancedPaywallStylesResponse

/**
 * Styles the server sends with a paywall. "layout" is "advanced" for a block layout, which then
 * comes in advanced; the other keys are AccessStyles keys, null when the server leaves them out.
 */
data class PaywallStylesResponse(
    val layout: String = "portrait",
    val advanced: AdvancedPaywallStylesResponse? = null,
    val buttonColor: String? = null,
    val buttonHoverColor: String? = null,
    val skinColor: String? = null,
    val premiumColor: String? = null,
    val unlockedColor: String? = null,
    val brandLogo: String? = null,
    val brandCover: String? = null,
)
