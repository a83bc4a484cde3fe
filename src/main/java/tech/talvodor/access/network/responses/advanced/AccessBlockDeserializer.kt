/*
 * Turns one JSON object into a concrete BlockItem by reading its "type" string and building the
 * matching data class. Every branch copies "id" and "type" as raw strings and passes "settings"
 * and "styles" to the Gson context, so nested decoding follows whatever adapters that context
 * holds. Only "dynamic-title" reads an extra field, and a type string not listed becomes a
 * BlockUnknownItem rather than an error.
 */
package tech.talvodor.access.network.responses.advanced

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import tech.talvodor.commons.oak.data.BlockItem
import tech.talvodor.commons.oak.data.BlockSettings
import tech.talvodor.commons.oak.data.BlockStyles
import tech.talvodor.commons.oak.data.BlockUnknownItem

/**
 * Gson uses this adapter only once it is registered for the BlockItem type.
 */
class AccessBlockDeserializer : JsonDeserializer<BlockItem> {
    /**
     * typeOfT is not consulted; the result class comes only from the JSON's own "type" value.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BlockItem {
        // Throws if the element is not a JSON object, such as an array or a bare string.
        val jsonObject = json.asJsonObject
        // A missing "type" key gives null and asString then throws, so "type" and "id" are
        // required in every branch. Example: {"type":"dynamic-title","id":"a"} gets headingLevel
        // "h3" because no headingLevel key is present, while {"type":"hero","id":"b"} becomes a
        // BlockUnknownItem whose type stays "hero".
        return when (jsonObject["type"].asString) {
            "dynamic-title" -> BlockDynamicTitleItem(
                headingLevel = jsonObject["headingLevel"]?.asString ?: "h3",
                id = jsonObject["id"].asString,
                type = jsonObject["type"].asString,
                settings = context.deserialize(jsonObject["settings"], BlockSettings::class.java),
                styles = context.deserialize(jsonObject["styles"], BlockStyles::class.java),
            )
            "dynamic-text" -> BlockDynamicTextItem(
                id = jsonObject["id"].asString,
                type = jsonObject["type"].asString,
                settings = context.deserialize(jsonObject["settings"], BlockSettings::class.java),
                styles = context.deserialize(jsonObject["styles"], BlockStyles::class.java),
            )
            "dynamic-links" -> BlockDynamicLinksItem(
                id = jsonObject["id"].asString,
                type = jsonObject["type"].asString,
                settings = context.deserialize(jsonObject["settings"], BlockSettings::class.java),
                styles = context.deserialize(jsonObject["styles"], BlockStyles::class.java),
            )
            "dynamic-action" -> BlockDynamicActionItem(
                id = jsonObject["id"].asString,
                type = jsonObject["type"].asString,
                settings = context.deserialize(jsonObject["settings"], BlockSettings::class.java),
                styles = context.deserialize(jsonObject["styles"], BlockStyles::class.java),
            )
            "dynamic-widget" -> BlockDynamicWidgetItem(
                id = jsonObject["id"].asString,
                type = jsonObject["type"].asString,
                settings = context.deserialize(jsonObject["settings"], BlockSettings::class.java),
                styles = context.deserialize(jsonObject["styles"], BlockStyles::class.java),
            )
            else -> BlockUnknownItem(
                id = jsonObject["id"].asString,
                type = jsonObject["type"].asString,
                settings = context.deserialize(jsonObject["settings"], BlockSettings::class.java),
                styles = context.deserialize(jsonObject["styles"], BlockStyles::class.java),
            )
        }
    }
}
