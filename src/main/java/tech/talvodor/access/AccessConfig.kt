/*
 * Holds the access settings as a key-value store seeded with defaults, such as a 10000 paywall
 * load timeout and the fr locale, and marks forceWidget as the one flushable key; setFromApi
 * writes a server response into the same store, key by key, over these defaults.
 */
package tech.talvodor.access

import com.google.gson.Gson
import app.state2.KeyValueStore
import tech.talvodor.access.network.responses.PaywallConfigResponse

class AccessConfig : KeyValueStore(
    baseData = mapOf(
        "appId" to null,

        "pageType" to "page",
        "debug" to false,

        "percent" to 80,
        "appName" to "",
        "subscriptionUrl" to null,
        "subscriptionButtonEnabled" to true,
        "newsletterName" to null,
        "newsletterId" to null,
        "linkUrl" to null,
        "loginUrl" to null,
        "loginButtonEnabled" to true,
        "alternativeEnabled" to true,
        "alternativeWidget" to "restriction",
        "dataPolicyUrl" to null,
        "paywallLoadTimeout" to 10000,
        "defaultWidget" to "restriction",
        "forceWidget" to null,
        "signatureEnabled" to true,
        "context" to null,
        "cookiesEnabled" to false,
        "consentRejectionWidget" to "restriction",
        "locale" to "fr",
        "trackOriginalAction" to false,
        "customReaderId" to null,
        "customSegment" to null,
        "customReturnUrl" to null,
        "unlockAnimationTime" to 2000,
        "loaderEnabled" to true,
        // the server's base URL; unset, ApiClient uses its own
        "apiUrl" to null,

        "_hit" to "",
        "_mode" to "hide",
        "_userId" to null,
    ),
    flushable = listOf(
        "forceWidget"
    )
) {
    /**
     * Round-trips the response through JSON so that each serialized field becomes a map entry;
     * under Gson's default settings, null fields are omitted, so the matching keys keep their
     * current values.
     */
    fun setFromApi(config: PaywallConfigResponse) {
        val gson = Gson()
        // Gson reads numbers into a raw Map as Double, so a timeout of 10000 arrives here as
        // 10000.0.
        val configMap = gson.fromJson(gson.toJson(config), Map::class.java) as Map<*, *>

        for ((k, v) in configMap) {
            this.setVal(k as String, v, false)
        }
    }
}
