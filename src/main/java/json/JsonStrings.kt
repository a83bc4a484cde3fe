/*
 * Reads a property from a Gson object as a string.
 */
package json

import com.google.gson.JsonObject

object JsonStrings {

    fun getString(json: JsonObject, propertyName: String, jsonName: String): String {
        return json[propertyName].asString
    }
}
