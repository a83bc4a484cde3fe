/*
 * End-to-end Robolectric tests of each widget and the popover. Each test builds a Host from a
 * widget name and a setup lambda that registers listeners into local lists. It then taps nodes by
 * their visible text through the Compose rule and waits with host.waitFor until both the listener
 * and the calls recorded by host.server show the effect. Each Host is opened with use, so it is
 * closed when its block ends. opened() drains the activities started so far, which is why tests
 * call it before a click and then compare exact URL lists.
 */
package tech.talvodor.access

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 9-14 and 16 (the widgets and the popover) and the widget rules, through Access and the host. */
@RunWith(RobolectricTestRunner::class)
class WidgetJobsTest {
    /**
     * The empty rule hosts no content of its own. Whatever the Host shows is what the finders
     * search.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** URLs the SDK opened (ACTION_VIEW activities started) since the last call. */
    private fun opened(): List<String> {
        // The sequence pulls activities until nextStartedActivity gives null, and each one it
        // reads is consumed. A second call therefore sees only starts made after the first call.
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        return generateSequence { app.nextStartedActivity }
            .filter { it.action == Intent.ACTION_VIEW }.mapNotNull { it.dataString }.toList()
    }

    /** [text] inside the part of the screen that also shows [anchor] (the widget, not the popover). */
    private fun near(text: String, anchor: String): SemanticsMatcher =
        hasText(text) and hasAnyAncestor(hasAnyDescendant(hasText(anchor)))

    /**
     * Only /access/event calls whose JSON body has a "button" equal to the given name are kept. A
     * body with no "button" field gives null and is dropped.
     */
    private fun events(host: Host, button: String) =
        host.server.calls("/access/event").filter { it.body().get("button")?.asString == button }

    /** Runs the unlock animation (on the Compose clock) until RELEASE and PUT /access/paywall arrive. */
    private fun released(host: Host, list: List<*>) = host.waitFor {
        compose.mainClock.advanceTimeBy(500)
        // The path is the same for POST and PUT, so two calls means the first load plus the
        // release PUT. Each poll moves the Compose clock 500 ms so the animation can finish.
        list.isNotEmpty() && host.server.calls("/access/paywall").size == 2
    }

    @Test
    fun subscriptionWidgetSubscribesLogsInAndSwapsToTheAlternative() {
        val subscribe = mutableListOf<ClickEvent>()
        val login = mutableListOf<ClickEvent>()
        val alternative = mutableListOf<AlternativeClickEvent>()
        Host("subscription") {
            // This value comes back percent-encoded as the "back" parameter of the subscribe URL.
            it.config("customReturnUrl", "https://news.example/a?b=1")
                .onSubscribeClick { e -> subscribe.add(e) }
                .onLoginClick { e -> login.add(e) }
                .onAlternativeClick { e -> alternative.add(e) }
        }.use { host ->
            opened()
            compose.onNodeWithText("Discover offers").performClick()
            // "reader-1" is the id the fresh stub gives its first reader, from its counter
            // starting at zero. The return URL is encoded with ":" as %3A, "/" as %2F, "?" as %3F
            // and "=" as %3D.
            val url = "https://shop.paywall.example/subscribe?user=reader-1&back=https%3A%2F%2Fnews.example%2Fa%3Fb%3D1"
            assertTrue(host.waitFor { subscribe.isNotEmpty() && events(host, "subscribe_link").isNotEmpty() })
            assertEquals(url, subscribe[0].url)
            // The same URL reaches both the listener and an ACTION_VIEW activity.
            assertEquals(listOf(url), opened())

            compose.onNode(near("Login", "Discover offers")).performClick()
            assertTrue(host.waitFor { login.isNotEmpty() && events(host, "login").isNotEmpty() })
            assertEquals("https://shop.paywall.example/login", login[0].url)
            assertEquals(listOf("https://shop.paywall.example/login"), opened())

            compose.onNodeWithText("No, thanks!").performClick()
            assertTrue(host.waitFor { alternative.isNotEmpty() && events(host, "no_thanks").isNotEmpty() })
            // The move to the alternative widget runs on the Compose clock, so a second of it has
            // to pass before the new text exists.
            compose.mainClock.advanceTimeBy(1000)
            host.idle()
            compose.onNodeWithText("Thanks, continue reading").assertExists()
        }
    }

    @Test
    fun questionAnswerIsEmittedPostedAndReleases() {
        val answers = mutableListOf<AnswerEvent>()
        val released = mutableListOf<WidgetEvent>()
        var held = false
        Host("question") {
            // The lambda reads held each time, so the test can flip it after setup. The load goes
            // through with held false, then held is set true for the answer.
            it.config("apiUrl", heldBack(it.paywall.config["apiUrl"] as String) { held })
                .onAnswer { e -> answers.add(e) }.onRelease { e -> released.add(e) }
        }.use { host ->
            held = true
            // The two later taps, on Sports again and on Culture, must add nothing.
            // answers.single() and the single recorded call check exactly that.
            compose.onNodeWithText("Sports").performClick()
            assertTrue(host.waitFor { host.server.calls("/access/question/q1/answer").isNotEmpty() })
            // While the answer is on its way, the answer buttons take no other tap.
            compose.onNodeWithText("Sports").performClick()
            compose.onNodeWithText("Culture").performClick()
            held = false
            assertEquals(AnswerEvent("q1", "Sports"), answers.single())
            assertEquals("Sports", host.server.calls("/access/question/q1/answer").single().body().get("answer").asString)
            assertTrue(released(host, released))
        }
        // An answer the server never gets still releases the content.
        released.clear()
        // Here the server is stopped before the tap, so no answer or second paywall call can be
        // recorded. The wait therefore checks only the release listener and moves the clock
        // itself.
        Host("question") { it.onRelease { e -> released.add(e) } }.use { host ->
            host.server.stop()
            compose.onNodeWithText("Sports").performClick()
            assertTrue(host.waitFor { compose.mainClock.advanceTimeBy(500); released.isNotEmpty() })
        }
    }

    @Test
    fun giftClickIsReportedAndReleases() {
        val released = mutableListOf<WidgetEvent>()
        Host("gift") { it.onRelease { e -> released.add(e) } }.use { host ->
            compose.onNodeWithText("Thanks, continue reading").performClick()
            assertTrue(host.waitFor { events(host, "release").isNotEmpty() })
            // The release event's body names the widget that released the content.
            assertEquals("gift", events(host, "release")[0].body().get("widget").asString)
            assertTrue(released(host, released))
        }
    }

    @Test
    fun linkOpensTheLinkAndStaysLocked() {
        val clicks = mutableListOf<ClickEvent>()
        Host("link") { it.onDiscoveryLinkClick { e -> clicks.add(e) } }.use { host ->
            opened()
            compose.onNodeWithText("Check it out").performClick()
            assertTrue(host.waitFor { clicks.isNotEmpty() && events(host, "link_button").isNotEmpty() })
            assertEquals("https://shop.paywall.example/discover", clicks[0].url)
            assertEquals(listOf("https://shop.paywall.example/discover"), opened())
            // Three seconds on the clock with still only the first /access/paywall call shows that
            // a link click never sends the release PUT.
            compose.mainClock.advanceTimeBy(3000)
            host.idle()
            assertEquals(1, host.server.calls("/access/paywall").size)
        }
    }

    @Test
    fun newsletterRegistersAndReleases() {
        val registered = mutableListOf<RegisterEvent>()
        val released = mutableListOf<WidgetEvent>()
        Host("newsletter") {
            // An empty list from onRegister means no field errors, so the SDK goes on to POST the
            // registration.
            it.onRegister { e -> registered.add(e); emptyList() }.onRelease { e -> released.add(e) }
        }.use { host ->
            compose.onNode(hasSetTextAction()).performTextReplacement("reader@example.com")
            compose.onNodeWithText("I agree", substring = true).performClick()
            compose.onNodeWithText("Sign up").performClick()
            assertTrue(host.waitFor { host.server.calls("/access/newsletter/register").isNotEmpty() })
            assertEquals("reader@example.com", registered.single().email)
            // The newsletter id comes from the paywall data the stub serves.
            assertEquals("nl-1", registered.single().newsletterId)
            val body = host.server.calls("/access/newsletter/register")[0].body()
            assertEquals("reader@example.com", body.get("email").asString)
            assertTrue(released(host, released))
        }
    }

    @Test
    fun passShowsEmailErrorsListenerErrorsAndThePrivacySheet() {
        // The listener's error is shown as the SDK's own message, not the text "taken". It also
        // stops the register request, as the empty call list below checks.
        Host("pass") { it.onRegister { listOf(FieldError("email", "taken")) } }.use { host ->
            val field = compose.onNode(hasSetTextAction())
            // The format error appears as soon as the text is replaced, before any submit.
            field.performTextReplacement("not-an-email")
            compose.onNodeWithText("Email address is not valid. Please try again.").assertExists()
            field.performTextReplacement("reader@example.com")
            compose.onNodeWithText("I agree", substring = true).performClick()
            compose.onNodeWithText("Try it for free").performClick()
            assertTrue(host.waitFor {
                compose.onAllNodes(hasText("The provided email address is incorrect or doesn't exist."))
                    .fetchSemanticsNodes().isNotEmpty()
            })
            assertTrue(host.server.calls("/access/newsletter/register").isEmpty())

            compose.onNodeWithText("Where does my data go?").performClick()
            host.idle()
            compose.onNodeWithText("About processed data").assertExists()
            compose.onNodeWithText("Processed data:").assertExists()
            compose.onNodeWithText("email address").assertExists()
            // With no email app on the device, the rights button opens nothing and doesn't crash.
            shadowOf(ApplicationProvider.getApplicationContext<Application>()).checkActivities(true)
            compose.onNodeWithText("Exercise your rights").performSemanticsAction(SemanticsActions.OnClick)
            compose.onNodeWithText("About processed data").assertExists()
        }
    }

    @Test
    fun formValidatesSubmitsAndReleases() {
        val submitted = mutableListOf<FormEvent>()
        val released = mutableListOf<WidgetEvent>()
        Host("form") {
            it.onFormSubmit { e -> submitted.add(e); emptyList() }.onRelease { e -> released.add(e) }
        }.use { host ->
            compose.onNodeWithText("Sign up").performClick()
            // The first submit with every field empty gives two required-field errors.
            assertEquals(2, compose.onAllNodes(hasText("This field is required.")).fetchSemanticsNodes().size)
            compose.onNode(hasSetTextAction() and hasText("First name")).performTextReplacement("Ada")
            // "ada@" fills the field but fails the email format, so the required errors go away,
            // the format error shows and the listener is not called.
            compose.onNode(hasSetTextAction() and hasText("Email")).performTextReplacement("ada@")
            compose.onNodeWithText("I agree").performClick()
            compose.onNodeWithText("Sign up").performClick()
            assertEquals(0, compose.onAllNodes(hasText("This field is required.")).fetchSemanticsNodes().size)
            compose.onNodeWithText("The email address provided is incorrect").assertExists()
            assertTrue(submitted.isEmpty())

            compose.onNode(hasSetTextAction() and hasText("Email")).performTextReplacement("ada@example.com")
            compose.onNodeWithText("Sign up").performClick()
            assertTrue(host.waitFor { host.server.calls("/access/form/submit").isNotEmpty() })
            val values = submitted.single().values
            // The consent checkbox reaches the listener as the Boolean true under "optin".
            assertEquals(listOf("Ada", "ada@example.com", true), listOf(values["first"], values["email"], values["optin"]))
            // The server receives the same values under a "fields" object.
            val fields = host.server.calls("/access/form/submit")[0].body().getAsJsonObject("fields")
            assertEquals("ada@example.com", fields.get("email").asString)
            assertTrue(released(host, released))
        }
    }

    @Test
    fun formShowsTheListenersFieldError() {
        Host("form") { it.onFormSubmit { listOf(FieldError("email", "Already registered")) } }.use { host ->
            compose.onNode(hasSetTextAction() and hasText("First name")).performTextReplacement("Ada")
            compose.onNode(hasSetTextAction() and hasText("Email")).performTextReplacement("ada@example.com")
            compose.onNodeWithText("I agree").performClick()
            compose.onNodeWithText("Sign up").performClick()
            assertTrue(host.waitFor {
                compose.onAllNodes(hasText("Already registered")).fetchSemanticsNodes().isNotEmpty()
            })
            // A listener error keeps the form from posting to the server.
            assertTrue(host.server.calls("/access/form/submit").isEmpty())
        }
    }

    @Test
    fun popoverShowsRemainingSubscribeAndLogin() {
        val subscribe = mutableListOf<ClickEvent>()
        val login = mutableListOf<ClickEvent>()
        Host("gift") {
            it.texts("unlock_button", "Unlock all").onSubscribeClick { e -> subscribe.add(e) }
                .onLoginClick { e -> login.add(e) }
        }.use { host ->
            opened()
            // The count follows the stub's remaining value: its quota minus the one paywall this
            // new reader has loaded.
            compose.onNodeWithText("4 remaining articles").assertExists()
            compose.onNodeWithText("As a welcome gift", substring = true).assertExists()
            compose.onNodeWithText("Unlock all").performClick()
            assertTrue(host.waitFor { subscribe.isNotEmpty() })
            // No customReturnUrl was set here, so "back" is left empty.
            assertEquals(listOf("https://shop.paywall.example/subscribe?user=reader-1&back="), opened())
            compose.onNode(near("Login", "4 remaining articles")).performClick()
            assertTrue(host.waitFor { login.isNotEmpty() })
        }
    }

    @Test
    fun selectorShowsTheWidgetOfEachAction() {
        // Each widget gets its own Host, so each check starts from a fresh server and screen.
        mapOf(
            "restriction" to "Discover offers",
            "subscription" to "Subscribe to keep reading",
            "question" to "Which topic interests you most?",
            "gift" to "Thanks, continue reading",
            "link" to "Check it out",
            "newsletter" to "Subscribe to our Morning Brief newsletter so you do not miss the news and we're offering you access to this article.",
            "pass" to "We are glad to offer you a 30-day access to our online content!",
            "form" to "Fill in this form and we're offering you access to this article.",
        ).forEach { (widget, text) ->
            Host(widget).use { compose.onNodeWithText(text).assertExists() }
        }
    }

    @Test
    fun textsAndUrlsResolveIntegratorAndServerValues() {
        Host("subscription") {
            it.variables("topic", "trams")
                .texts(mapOf("subscription_title" to "Integrator title", "subscription_desc" to "{app_name}: {count} left on {topic}"))
        }.use {
            compose.onNodeWithText("Subscribe to keep reading").assertExists()
            // The description template is filled with app_name, the server's count of 4, and the
            // integrator's "topic" variable.
            compose.onNodeWithText("The Daily Stand-in: 4 left on trams").assertExists()
        }
        val clicks = mutableListOf<ClickEvent>()
        Host("link") {
            // readOnly keeps this linkUrl from being replaced by server config. {userId} becomes
            // reader-1, and {returnUrl} is form-encoded, so the space turns into "+" as the
            // expected URL shows.
            it.config("linkUrl", "https://read.example/{userId}?back={returnUrl}", readOnly = true)
                .config("customReturnUrl", "https://news.example/x y")
                .onDiscoveryLinkClick { e -> clicks.add(e) }
        }.use { host ->
            opened()
            compose.onNodeWithText("Check it out").performClick()
            assertTrue(host.waitFor { clicks.isNotEmpty() })
            assertEquals(listOf("https://read.example/reader-1?back=https%3A%2F%2Fnews.example%2Fx+y"), opened())
        }
    }
}
