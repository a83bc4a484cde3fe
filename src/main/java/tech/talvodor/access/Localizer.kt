/*
 * Resolves display strings for the configured locale. It checks texts added at runtime first, then
 * the built-in English or French tables, and falls back to the key itself. It then fills template
 * placeholders from the shared variables and the caller's replacers.
 */
package tech.talvodor.access

import app.i18n.EnglishTranslations
import app.i18n.FrenchTranslations
import formatting.TemplateReplacer

class Localizer(
    private val config: AccessConfig?,
    private val variables: OrderedMapHolder?
) {
    private val defaultTexts: Map<String, Map<String, String>> = mapOf(
        "en" to EnglishTranslations.translations,
        "fr" to FrenchTranslations.translations
    )
    private val localeTexts = mutableMapOf<String, MutableMap<String, String?>>()
    private val lockedKeys = mutableListOf<String>()

    fun translate(
        key: String,
        replacers: Map<String, Any?> = emptyMap()
    ): String {
        // The locale defaults to "fr" when there is no config or it has no locale.
        val locale = config?.get("locale") ?: "fr"
        // An added text stored as null falls through to the built-in default for that key.
        val text = localeTexts[locale]?.get(key) ?: defaultTexts[locale]?.get(key)
        // Caller replacers are added after variables, so they win on the same name.
        val replacersWithVariables = variables?.entries?.plus(replacers) ?: replacers
        return TemplateReplacer.replaceTemplate(text ?: key, replacersWithVariables)
    }

    fun addText(
        key: String,
        text: String?,
        locked: Boolean? = false,
        locale: String? = null
    ) {
        val loc = locale ?: (config?.get("locale") ?: "fr")
        // Locks are per key, not per locale, so locking a key in one locale also freezes it in
        // every other locale.
        if (lockedKeys.contains(key)) return
        localeTexts.getOrPut(loc) { mutableMapOf() }[key] = text
        // A null locked value is treated as not locked.
        if (locked == true) {
            lockedKeys.add(key)
        }
    }

    fun addTexts(texts: Map<String, String?>, locked: Boolean? = false) {
        texts.forEach { (key, text) -> addText(key, text, locked) }
    }

    companion object {
        fun translate(texts: Localizer, key: String): String = texts.translate(key)
    }
}
