/*
 * Gson model for the advanced paywall payload: an ordered list of content blocks plus optional
 * color strings read from snake_case keys.
 */
package tech.talvodor.access.network.responses.advanced

import com.google.gson.annotations.SerializedName
import tech.talvodor.commons.oak.data.BlockItem

/**
 * Each color is kept as the raw string sent, with no parsing or validation here.
 */
data class AdvancedPaywallStylesResponse(
    val content: List<BlockItem> = emptyList(),
    @SerializedName("buttons_color")
    val buttonsColor: String? = null,
    @SerializedName("buttons_text_color")
    val buttonsTextColor: String? = null,
    @SerializedName("buttons_active_color")
    val buttonsActiveColor: String? = null,
    @SerializedName("buttons_disabled_color")
    val buttonsDisabledColor: String? = null,
    @SerializedName("links_color")
    val linksColor: String? = null,
    @SerializedName("background_color")
    val backgroundColor: String? = null,
) {
}
