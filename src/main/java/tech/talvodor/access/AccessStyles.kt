/*
 * Holds paywall style values, from layout and colours to logo, cover and an advanced map, with
 * defaults, and hands the optional logger to the base style map.
 */
package tech.talvodor.access

import com.google.gson.Gson
import access.base.LoggingBase
import tech.talvodor.access.network.responses.PaywallStylesResponse
import config.AccessStyleMap

class AccessStyles constructor(
  logger: LoggingBase?
) : AccessStyleMap(
    baseData = mapOf(
        "layout" to "portrait",
        "buttonColor" to "#000A24",
        "buttonHoverColor" to "#556677",
        "skinColor" to "#000A24",
        "premiumColor" to "#AA5D00",
        "unlockedColor" to "#168217",
        "brandLogo" to "",
        "brandCover" to "",
        "advanced" to emptyMap<String, Any>()
    ),
    logger = logger
) {
    /**
     * Converts the response to JSON and back into a map, then stores each entry; a nested object
     * such as advanced arrives as a nested map.
     */
    fun setFromApi(styles: PaywallStylesResponse) {
        val gson = Gson()
        val styleMap = gson.fromJson(gson.toJson(styles), Map::class.java) as Map<*, *>

        for ((k, v) in styleMap) {
            this.setVal(k as String, v, false)
        }
    }
}
