package config

import access.base.LoggingBase

/**
 * Base class for key/value maps whose default values can be overridden
 */
abstract class AccessStyleMap(
    private val baseData: Map<String, Any?>,
    private val logger: LoggingBase?
) {
    /**
     * A key locked here stays locked until reset(), even against later readOnly writes.
     */
    private val readOnlies: MutableList<String> = mutableListOf()
    private val customData: MutableMap<String, Any?> = mutableMapOf()

    /**
     * Returns a value from the internal data maps.
     *
     * Lookup order:
     *  - user-defined values
     *  - base values
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String): T? {
        // Keys are not normalized here, so callers must pass the camelCase form stored by setVal.
        return customData.getOrElse(key) { baseData[key] } as T?
    }

    /**
     * Sets the value of the key in the common data map.
     * It stores the prop in the custom data state.
     *
     * @param key The key to set or update.
     * @param value The value associated with the key.
     * @param readOnly if true, set the key in readOnly data state.
     *
     * @return true if the props is successfully added on the sdk, false otherwise.
     */
    fun <T> setVal(key: String, value: T?, readOnly: Boolean?): Boolean {
        // For example, "button-color" and "button_color" both become "buttonColor".
        var keyStr = normalizeKey(key)

        // Null and blank strings are rejected, so customData never holds null.
        if (value != null && (value !is String || value.trim().isNotEmpty())) {
            if (readOnlies.contains(keyStr)) {
                return false
            }

            // Keys ending in "color" (any case) need a 7-character string such as "#1a2b3c".
            // Non-string values are rejected.
            if (Regex("color$", RegexOption.IGNORE_CASE).containsMatchIn(keyStr)
                && (value !is String || value.length != 7)
            ) {
                logger?.warn("Invalid color value: $value")
                return false
            }

            // Only keys already in baseData can be overridden. Unknown keys return false.
            if (baseData.keys.contains(keyStr)) {
                customData[keyStr] = value

                // The lock is applied after the write, so the first readOnly write itself
                // succeeds.
                if (readOnly == true) {
                    readOnlies.add(keyStr)
                }

                return true
            }

            return false
        } else {
            return false
        }
    }

    /**
     * Resets the config. Clears the readOnly and customData maps.
     */
    fun reset() {
        readOnlies.clear()
        customData.clear()
    }

    /**
     * Converts a dash or underscore separated key to camel case
     */
    fun normalizeKey(name: String): String {
        // For example, "button-text_color" becomes "buttonTextColor". A separator before a digit
        // is just dropped, so "a-1" becomes "a1".
        val str = name.replace(
            Regex("([-_][a-z])", RegexOption.IGNORE_CASE)
        ) {
            it.value.uppercase()
        }
        return str.replace("-", "").replace("_", "")
    }
}
