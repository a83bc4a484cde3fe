/*
 * Unit tests, with no Android runtime, of the key rules in AccessConfig and AccessStyles. setVal
 * returns whether it stored the value, and a key written in kebab, snake or camel case reaches the
 * same entry. Unknown keys, blank or null values, overwrites of read-only entries and underscore
 * keys without editNested are refused. setFromApi copies the fields a server response sets. Styles
 * also refuse colours that aren't seven-character strings.
 */
package tech.talvodor.access

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import tech.talvodor.access.network.responses.PaywallConfigResponse
import tech.talvodor.access.network.responses.PaywallStylesResponse

class SettingsTest {
    @Test
    fun configKeysAreNormalisedAndUnknownOrBlankValuesRejected() {
        val config = AccessConfig()
        // "subscription-url" is stored under the same entry that "subscriptionUrl" reads, and
        // reads normalise keys too: "login-url" finds the value set as "login_url".
        assertTrue(config.setVal("subscription-url", "https://a.example/{userId}"))
        assertTrue(config.setVal("login_url", "https://a.example/login"))
        assertEquals("https://a.example/{userId}", config["subscriptionUrl"] as String?)
        assertEquals("https://a.example/login", config["login-url"] as String?)
        assertFalse(config.setVal("noSuchKey", "x"))
        // A value that is only spaces counts as blank and is refused, like null below.
        assertFalse(config.setVal("appId", "   "))
        assertFalse(config.setVal("appId", null))
    }

    @Test
    fun readOnlyKeysCannotBeOverwritten() {
        val config = AccessConfig()
        // The first write with readOnly succeeds. Every later plain write to that key then returns
        // false and leaves the value in place.
        assertTrue(config.setVal("pageType", "premium", readOnly = true))
        assertFalse(config.setVal("pageType", "free"))
        assertEquals("premium", config["pageType"] as String?)
    }

    @Test
    fun underscoreKeysNeedEditNested() {
        val config = AccessConfig()
        // A key starting with an underscore is refused by a plain write, and its value stays as it
        // was before the call.
        assertFalse(config.setVal("_hit", "h1"))
        assertEquals("", config["_hit"] as String?)
        // Only editNested = true lets the underscore key be written.
        assertTrue(config.setVal("_hit", "h1", false, editNested = true))
        assertEquals("h1", config["_hit"] as String?)
    }

    @Test
    fun serverConfigWritesSnakeCaseKeys() {
        val config = AccessConfig()
        config.setFromApi(PaywallConfigResponse(subscriptionUrl = "https://s.example", loginButtonEnabled = false))
        assertEquals("https://s.example", config["subscriptionUrl"] as String?)
        // The response's false is stored as a Boolean, not as a string.
        assertEquals(false, config["loginButtonEnabled"] as Boolean?)
    }

    @Test
    fun styleColoursNeedSevenCharacters() {
        // AccessStyles accepts a null logger here.
        val styles = AccessStyles(null)
        // "#FFF" has four characters and the number 12 is no string, so both are refused, while
        // "#123456" has exactly seven and passes.
        assertFalse(styles.setVal("button-color", "#FFF", false))
        assertFalse(styles.setVal("skin_color", 12, false))
        assertTrue(styles.setVal("button-color", "#123456", false))
        assertEquals("#123456", styles["buttonColor"] as String?)
        // As with config keys, a value written with true as the third argument can't then be
        // replaced by a write with false.
        assertTrue(styles.setVal("brandLogo", "https://logo.example/l.png", true))
        assertFalse(styles.setVal("brandLogo", "https://other.example/l.png", false))
        assertFalse(styles.setVal("unknown", "x", false))
    }

    @Test
    fun serverStylesKeepLayoutAndSetGivenColours() {
        val styles = AccessStyles(null)
        styles.setFromApi(PaywallStylesResponse(layout = "advanced", skinColor = "#ABCDEF"))
        assertEquals("advanced", styles["layout"] as String?)
        assertEquals("#ABCDEF", styles["skinColor"] as String?)
        // buttonColor was absent from the response, so it keeps the value it had before
        // setFromApi.
        assertEquals("#000A24", styles["buttonColor"] as String?)
    }
}
