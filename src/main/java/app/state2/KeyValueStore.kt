/*
 * Layers caller overrides over a fixed base map, keyed by names normalized to camel case; reads
 * check the overrides first, and the base map is never written. Keys may be locked read-only when
 * set, and reset lifts all locks but drops overrides only for flushable keys.
 */
package app.state2

abstract class KeyValueStore(private val baseData: Map<String, Any?>, private val flushable:List<String>) {
    private val readOnlies: ArrayList<String> = arrayListOf()
    private val customData: MutableMap<String, Any?> = mutableMapOf()

    operator fun <T: Any?> get(key: String): T {
        return (customData[normalizeKey(key)] ?: baseData[normalizeKey(key)]) as T
    }

    fun <T: Any?> setVal(key: String, value: T?, readOnly: Boolean? = false, editNested: Boolean? = false): Boolean {
        val normalizedKey = normalizeKey(key)
        // Rejects null values, blank strings, locked keys, and underscore keys unless editNested
        // is true.
        if (value == null || ("^_.*".toRegex().matches(key) && editNested == false) || (value is String && value.trim().isEmpty()) || readOnlies.contains(normalizedKey)) { return false }
        // Only keys already in the base data are accepted, so "font-size" is stored only if
        // "fontSize" exists there.
        if (normalizedKey in this.baseData.keys) {
            customData[normalizedKey] = value
            if (readOnly == true) {
                readOnlies.add(normalizedKey)
            }
            return true
        }
        return false
    }

    fun reset() {
        readOnlies.clear()
        baseData.map { (key, _) ->
            if (key in flushable) {
                customData.remove(key)
            }
        }
    }

    fun normalizeKey(name: String): String {
        // Keys starting with an underscore are kept as they are; others go from kebab or snake case to camel case
        return "^_.*".toRegex().matches(name)
                .takeIf { it }
                ?.let { name }
                ?: "([-_][a-z])".toRegex(RegexOption.IGNORE_CASE).replace(name) { it.value.uppercase() }.replace("-", "").replace("_", "")
    }
}
