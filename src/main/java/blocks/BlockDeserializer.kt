/*
 * Turns a JSON tree of blocks into BlockItem objects for Gson. Gson calls deserialize, which hands
 * the element to deserializeBlock; that method reads the object's "type" string and builds the
 * matching BlockItem subclass from the object's keys. Container types (row, col, clickable,
 * foldable) pass each child element to the Gson context as BlockItem, so children are built before
 * their parent is constructed. Types the when does not list go to the optional delegate, and a
 * BlockUnknownItem is built when there is no delegate or it yields null. Settings and styles of
 * each block built here are left to the context.
 */
package blocks

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import json.JsonStrings
import tech.talvodor.access.network.responses.advanced.AccessBlockDeserializer
import tech.talvodor.commons.oak.data.BlockButtonItem
import tech.talvodor.commons.oak.data.BlockCheckboxFieldItem
import tech.talvodor.commons.oak.data.BlockClickableItem
import tech.talvodor.commons.oak.data.BlockColItem
import tech.talvodor.commons.oak.data.BlockDateFieldItem
import tech.talvodor.commons.oak.data.BlockEmailFieldItem
import tech.talvodor.commons.oak.data.BlockEmptySpaceItem
import tech.talvodor.commons.oak.data.BlockFoldableItem
import tech.talvodor.commons.oak.data.BlockHiddenFieldItem
import tech.talvodor.commons.oak.data.BlockImageItem
import tech.talvodor.commons.oak.data.BlockItem
import tech.talvodor.commons.oak.data.BlockListItem
import tech.talvodor.commons.oak.data.BlockMultilineFieldItem
import tech.talvodor.commons.oak.data.BlockPasswordFieldItem
import tech.talvodor.commons.oak.data.BlockPhoneFieldItem
import tech.talvodor.commons.oak.data.BlockRadioFieldItem
import tech.talvodor.commons.oak.data.BlockRowItem
import tech.talvodor.commons.oak.data.BlockSelectFieldItem
import tech.talvodor.commons.oak.data.BlockSettings
import tech.talvodor.commons.oak.data.BlockStyles
import tech.talvodor.commons.oak.data.BlockTextFieldItem
import tech.talvodor.commons.oak.data.BlockTextItem
import tech.talvodor.commons.oak.data.BlockTitleItem
import tech.talvodor.commons.oak.data.BlockUnknownItem
import tech.talvodor.commons.oak.data.FieldOption
import tech.talvodor.commons.oak.data.FormFieldOption

/**
 * Implements JsonDeserializer<Any> rather than one for a BlockItem type, so Gson sees the result
 * as Any even though deserializeBlock always returns a BlockItem. The constructor takes an
 * AccessBlockDeserializer or nothing; with the default null, every unlisted type goes straight to
 * BlockUnknownItem.
 */
class BlockDeserializer(
    delegate: AccessBlockDeserializer? = null
) : JsonDeserializer<Any> {

    @JvmField
    val delegate: JsonDeserializer<*>? = delegate

    /**
     * Builds one block and, through the context, every block nested under it. Keys read with ?.
     * and a default are optional: a missing id becomes "", a missing field string becomes "" and a
     * missing fieldRequired becomes false, so {"type":"text-field"} gives a field with six empty
     * strings and fieldRequired false. Keys read without ?., such as url, headingLevel, cols and
     * the child arrays, must be present, because a missing key makes the lookup return null and
     * the next call throw. The defaults replace only absent keys: a key present with a JSON null
     * value is still passed to asString or asBoolean.
     */
    fun deserializeBlock(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BlockItem {
        // getAsJsonObject throws IllegalStateException when the element is an array, a primitive
        // or JSON null, so each block must be a JSON object.
        val jsonObject = json.asJsonObject
        // The type key is required: if it is absent, the lookup returns null and asString throws
        // before any branch runs. This raw string, not the type value later stored on each item,
        // decides the branch.
        val type = jsonObject["type"].asString

        // Matching is by exact, case-sensitive string equality, so "Text" or "text " falls through
        // to the else branch. Named arguments are evaluated in the order written, so in each
        // branch that has children, they are deserialized before settings and styles.
        return when (type) {
            "row" -> BlockRowItem(
                cols = jsonObject["cols"].asJsonArray.map {
                    // Each column goes back through the context as BlockItem, so it is dispatched
                    // by its own "type" field; an entry whose type is not "col" is left out.
                    context.deserialize<BlockItem>(it, BlockItem::class.java)
                }.filterIsInstance<BlockColItem>(),
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )
            "col" -> BlockColItem(
                content = jsonObject.get("content").asJsonArray.map {
                    // A column's content may hold any block type, including further rows, so
                    // nesting can go as deep as the JSON does, one context call per level. Unlike
                    // cols in a row, nothing is filtered here, so each array entry produces
                    // exactly one element in the list, whatever its type.
                    context.deserialize<BlockItem>(it, BlockItem::class.java)
                },
                size = jsonObject["size"]?.asString,
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )
            "button" -> BlockButtonItem(
                content = JsonStrings.getString(jsonObject, "content", "getAsString(...)"),
                action = JsonStrings.getString(jsonObject, "action", "getAsString(...)"),
                url = jsonObject["url"].asString,
                event = jsonObject["event"]?.asString,
                customId = jsonObject["customId"]?.asString,
                fieldKey = jsonObject["fieldKey"]?.asString,
                fieldValue = jsonObject["fieldValue"]?.asString,
                fieldOperation = jsonObject["fieldOperation"]?.asString,
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )

            "clickable" -> BlockClickableItem(
                content = jsonObject["content"].asJsonArray.map {
                    // Children of a clickable block keep their JSON order, one result per array
                    // element: an array of three entries gives a list of three items, and an empty
                    // array gives an empty list. A missing content key makes the lookup return
                    // null and the call to asJsonArray throw.
                    context.deserialize<BlockItem>(it, BlockItem::class.java)
                },
                url = jsonObject["url"].asString,
                action = JsonStrings.getString(jsonObject, "action", "getAsString(...)"),
                event = jsonObject["event"]?.asString,
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )

            "title" -> BlockTitleItem(
                content = JsonStrings.getString(jsonObject, "content", "getAsString(...)"),
                headingLevel = jsonObject["headingLevel"].asString,
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )
            "text" -> BlockTextItem(
                content = JsonStrings.getString(jsonObject, "content", "getAsString(...)"),
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )
            "image" -> BlockImageItem(
                name = JsonStrings.getString(jsonObject, "name", "getAsString(...)"),
                url = JsonStrings.getString(jsonObject, "url", "getAsString(...)"),
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )
            "empty-space" -> BlockEmptySpaceItem(
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )

            "phone-field" -> BlockPhoneFieldItem(
                fieldName = jsonObject["fieldName"]?.asString ?: "",
                fieldKey = jsonObject["fieldKey"]?.asString ?: "",
                fieldValue = jsonObject["fieldValue"]?.asString ?: "",
                fieldType = jsonObject["fieldType"]?.asString ?: "",
                fieldLabel = jsonObject["fieldLabel"]?.asString ?: "",
                fieldPlaceholder = jsonObject["fieldPlaceholder"]?.asString ?: "",
                fieldRequired = jsonObject["fieldRequired"]?.asBoolean ?: false,
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )
            
            "multiline-field" -> BlockMultilineFieldItem(
                fieldName = jsonObject["fieldName"]?.asString ?: "",
                fieldKey = jsonObject["fieldKey"]?.asString ?: "",
                fieldValue = jsonObject["fieldValue"]?.asString ?: "",
                fieldType = jsonObject["fieldType"]?.asString ?: "",
                fieldLabel = jsonObject["fieldLabel"]?.asString ?: "",
                fieldPlaceholder = jsonObject["fieldPlaceholder"]?.asString ?: "",
                fieldRequired = jsonObject["fieldRequired"]?.asBoolean ?: false,
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )
            
            "select-field" -> BlockSelectFieldItem(
                fieldName = jsonObject["fieldName"]?.asString ?: "",
                fieldKey = jsonObject["fieldKey"]?.asString ?: "",
                fieldValue = jsonObject["fieldValue"]?.asString ?: "",
                fieldType = jsonObject["fieldType"]?.asString ?: "",
                fieldLabel = jsonObject["fieldLabel"]?.asString ?: "",
                fieldPlaceholder = jsonObject["fieldPlaceholder"]?.asString ?: "",
                fieldRequired = jsonObject["fieldRequired"]?.asBoolean ?: false,
                fieldOptions = jsonObject["fieldOptions"]?.asJsonArray?.map {
                    // Select options are read as FormFieldOption, not as FieldOption like the list
                    // block. When fieldOptions is absent, the ?. chain yields null and the list
                    // defaults to empty, so a select with no options key still builds.
                    context.deserialize<FormFieldOption>(it, FormFieldOption::class.java)
                } ?: emptyList(),
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )
            
            "email-field" -> BlockEmailFieldItem(
                fieldName = jsonObject["fieldName"]?.asString ?: "",
                fieldKey = jsonObject["fieldKey"]?.asString ?: "",
                fieldValue = jsonObject["fieldValue"]?.asString ?: "",
                fieldType = jsonObject["fieldType"]?.asString ?: "",
                fieldLabel = jsonObject["fieldLabel"]?.asString ?: "",
                fieldPlaceholder = jsonObject["fieldPlaceholder"]?.asString ?: "",
                fieldRequired = jsonObject["fieldRequired"]?.asBoolean ?: false,
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )
            
            "text-field" -> BlockTextFieldItem(
                fieldName = jsonObject["fieldName"]?.asString ?: "",
                fieldKey = jsonObject["fieldKey"]?.asString ?: "",
                fieldValue = jsonObject["fieldValue"]?.asString ?: "",
                fieldType = jsonObject["fieldType"]?.asString ?: "",
                fieldLabel = jsonObject["fieldLabel"]?.asString ?: "",
                fieldPlaceholder = jsonObject["fieldPlaceholder"]?.asString ?: "",
                fieldRequired = jsonObject["fieldRequired"]?.asBoolean ?: false,
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )
            
            "foldable" -> BlockFoldableItem(
                seeMore = jsonObject.get("seeMore").asJsonArray.map {
                    // seeMore, seeLess and content are three separate required arrays, each mapped
                    // on its own: seeMore with two entries, seeLess with one and content with none
                    // gives lists of sizes 2, 1 and 0.
                    context.deserialize<BlockItem>(it, BlockItem::class.java)
                },
                seeLess = jsonObject.get("seeLess").asJsonArray.map {
                    // As with seeMore, an absent seeLess key makes the lookup return null and the
                    // call throw, so even a foldable with nothing in this part must carry an empty
                    // array.
                    context.deserialize<BlockItem>(it, BlockItem::class.java)
                },
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                content = jsonObject.get("content").asJsonArray.map {
                    // content is read after id and type here; because the arguments are named,
                    // this order need not match the constructor's parameter order, and each value
                    // still reaches the right parameter.
                    context.deserialize<BlockItem>(it, BlockItem::class.java)
                },
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )
            
            "list" -> BlockListItem(
                fieldOptions = jsonObject.get("fieldOptions").asJsonArray.map {
                    // Unlike select-field and radio-field, the list block requires fieldOptions
                    // and reads each entry as FieldOption: {"fieldOptions": []} gives an empty
                    // list, while leaving the key out throws.
                    context.deserialize<FieldOption>(it, FieldOption::class.java)
                },
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )
            
            "radio-field" -> BlockRadioFieldItem(
                fieldName = jsonObject["fieldName"]?.asString ?: "",
                fieldKey = jsonObject["fieldKey"]?.asString ?: "",
                fieldValue = jsonObject["fieldValue"]?.asString ?: "",
                fieldType = jsonObject["fieldType"]?.asString ?: "",
                fieldLabel = jsonObject["fieldLabel"]?.asString ?: "",
                fieldPlaceholder = jsonObject["fieldPlaceholder"]?.asString ?: "",
                fieldRequired = jsonObject["fieldRequired"]?.asBoolean ?: false,
                fieldOptions = jsonObject["fieldOptions"]?.asJsonArray?.map {
                    // Same option handling as select-field: entries become FormFieldOption and a
                    // missing key gives an empty list. These are the only two field types here
                    // that carry options.
                    context.deserialize<FormFieldOption>(it, FormFieldOption::class.java)
                } ?: emptyList(),
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )

            "checkbox-field" -> BlockCheckboxFieldItem(
                fieldName = jsonObject["fieldName"]?.asString ?: "",
                fieldKey = jsonObject["fieldKey"]?.asString ?: "",
                fieldValue = jsonObject["fieldValue"]?.asString ?: "",
                fieldType = jsonObject["fieldType"]?.asString ?: "",
                fieldLabel = jsonObject["fieldLabel"]?.asString ?: "",
                fieldPlaceholder = jsonObject["fieldPlaceholder"]?.asString ?: "",
                fieldRequired = jsonObject["fieldRequired"]?.asBoolean ?: false,
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )

            "date-field" -> BlockDateFieldItem(
                fieldName = jsonObject["fieldName"]?.asString ?: "",
                fieldKey = jsonObject["fieldKey"]?.asString ?: "",
                fieldValue = jsonObject["fieldValue"]?.asString ?: "",
                fieldType = jsonObject["fieldType"]?.asString ?: "",
                fieldLabel = jsonObject["fieldLabel"]?.asString ?: "",
                fieldPlaceholder = jsonObject["fieldPlaceholder"]?.asString ?: "",
                fieldRequired = jsonObject["fieldRequired"]?.asBoolean ?: false,
                // An explicit JSON null keeps the date unset; a missing key becomes an empty string
                maxDate = if (jsonObject.get("maxDate")?.isJsonNull == true) null else jsonObject["maxDate"]?.asString ?: "",
                minDate = if (jsonObject.get("minDate")?.isJsonNull == true) null else jsonObject["minDate"]?.asString ?: "",
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )

            "password-field" -> BlockPasswordFieldItem(
                fieldName = jsonObject["fieldName"]?.asString ?: "",
                fieldKey = jsonObject["fieldKey"]?.asString ?: "",
                fieldValue = jsonObject["fieldValue"]?.asString ?: "",
                fieldType = jsonObject["fieldType"]?.asString ?: "",
                fieldLabel = jsonObject["fieldLabel"]?.asString ?: "",
                fieldPlaceholder = jsonObject["fieldPlaceholder"]?.asString ?: "",
                fieldRequired = jsonObject["fieldRequired"]?.asBoolean ?: false,
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )

            "hidden-field" -> BlockHiddenFieldItem(
                fieldName = jsonObject["fieldName"]?.asString ?: "",
                fieldKey = jsonObject["fieldKey"]?.asString ?: "",
                fieldValue = jsonObject["fieldValue"]?.asString ?: "",
                fieldType = jsonObject["fieldType"]?.asString ?: "",
                fieldLabel = jsonObject["fieldLabel"]?.asString ?: "",
                fieldPlaceholder = jsonObject["fieldPlaceholder"]?.asString ?: "",
                fieldRequired = jsonObject["fieldRequired"]?.asBoolean ?: false,
                id = jsonObject["id"]?.asString ?: "",
                type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
            )

            // Unhandled types go to the delegate first, then fall back to a generic block
            else -> {
                // The delegate receives the same element, type and context this method received.
                // Its result is cast with as BlockItem?, so a null result falls through the elvis
                // to BlockUnknownItem, while a non-null value that is not a BlockItem throws
                // ClassCastException. In the fallback, id comes from JsonStrings.getString instead
                // of the ?: "" default used in the listed branches.
                delegate?.deserialize(json, typeOfT, context) as BlockItem?
                ?: BlockUnknownItem(
                    id = JsonStrings.getString(jsonObject, "id", "getAsString(...)"),
                    type = JsonStrings.getString(jsonObject, "type", "getAsString(...)"),
                    settings = context.deserialize<BlockSettings>(jsonObject.get("settings"), BlockSettings::class.java),
                    styles = context.deserialize<BlockStyles>(jsonObject.get("styles"), BlockStyles::class.java)
                )
            }
        }
    }

    /**
     * Entry point Gson calls for each element routed to this deserializer. typeOfT is not checked
     * here and is only passed on to the delegate, so whatever type was requested, the result is a
     * BlockItem.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Any {
        // The declared return type is Any, but the value is always the BlockItem from
        // deserializeBlock, unless that method throws, so callers can cast the result to
        // BlockItem.
        return deserializeBlock(json, typeOfT, context)
    }
}
