/*
 * Tests of how Localizer chooses a string. translate reads the config's locale on every call, so a
 * locale set after the Localizer is built still takes effect, and with no locale set the bundled
 * French strings are used. Texts added with true win over texts added with false, whatever order
 * they arrive in. A key with no text comes back as itself. Placeholders in braces are filled from
 * the variables holder and from the map given to translate.
 */
package tech.talvodor.access

import org.junit.Assert.assertEquals
import org.junit.Test

class TextsTest {
    @Test
    fun bundledTextsFollowTheLocale() {
        val config = AccessConfig()
        val texts = Localizer(config, null)
        assertEquals("Merci, j'en profite !", texts.translate("newsletter_button"))
        config.setVal("locale", "en")
        assertEquals("Sign up", texts.translate("newsletter_button"))
        // The unknown key is echoed back instead of being turned into an error or null.
        assertEquals("unknown_key", texts.translate("unknown_key"))
    }

    @Test
    fun integratorTextsWinOverServerTexts() {
        val config = AccessConfig()
        config.setVal("locale", "en")
        val texts = Localizer(config, null)
        // Here the integrator text is added first, yet it still wins over the server's later text
        // for the same key. A server-only key such as gift_title still resolves.
        texts.addText("gift_button", "Mine", true, null)
        texts.addTexts(mapOf("gift_button" to "Server's", "gift_title" to "From the server"), false)
        assertEquals("Mine", texts.translate("gift_button"))
        assertEquals("From the server", texts.translate("gift_title"))
    }

    @Test
    fun textsPerLocale() {
        val config = AccessConfig()
        val texts = Localizer(config, null)
        // Texts can be added for one locale each, and translate picks the one that matches the
        // current locale.
        texts.addText("gift_title", "Titre", false, "fr")
        texts.addText("gift_title", "Title", false, "en")
        assertEquals("Titre", texts.translate("gift_title"))
        config.setVal("locale", "en")
        assertEquals("Title", texts.translate("gift_title"))
    }

    @Test
    fun templatesTakeVariablesThenCallerValues() {
        val config = AccessConfig()
        config.setVal("locale", "en")
        val variables = OrderedMapHolder()
        variables.entries["app_name"] = "Daily"
        val texts = Localizer(config, variables)
        // The bundled gift_desc template holds {app_name}, which is filled with "Daily" from the
        // variables holder.
        assertEquals("Daily offers you the access to this article so you can discover their valuable content.",
            texts.translate("gift_desc"))
        assertEquals("3 remaining articles", texts.translate("unlock_remaining", mapOf("count" to 3)))
        // The caller's map gives "Weekly" for app_name while the holder still says "Daily", and
        // "Weekly" wins. An unknown key that is itself a template is filled in too.
        assertEquals("Weekly", texts.translate("{app_name}", mapOf("app_name" to "Weekly")))
    }
}
