/*
 * Checks the advanced block layout end to end, the rules that decide whether App shows a paywall,
 * and how often hidden actions release content, on Robolectric with PaywallServer as the server.
 * The first and last tests open a Host for a widget, set it up in its lambda and poll its waitFor
 * until the screen or the recorded calls match. The middle test builds a PaywallViewModel by hand
 * from AccessConfig and the SDK's parts, then rewrites its UI state to drive App. Fields are
 * checked through Compose semantics, and title, text and button blocks through their TextViews.
 */
package tech.talvodor.access

import access.compose.AccessDataConfig
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import app.paywall.PaywallViewModel
import kotlinx.coroutines.flow.update
import network.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import paywall.App
import stubs.PaywallServer

@RunWith(RobolectricTestRunner::class)
class AdvancedLayoutTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /** Texts of the TextViews the title, text and button blocks draw. */
    private fun Host.views(): List<String> {
        // Lets the composition settle first, so the texts reflect the last input.
        compose.waitForIdle()
        return onActivity { viewTexts(it.window.decorView) }
    }

    /**
     * True when at least one node carries this text; no match gives false instead of failing the
     * test.
     */
    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun advancedLayoutDrawsItsBlocksFillsVariablesAndSubmits() {
        val released = mutableListOf<Any?>()
        Host("advanced") {
            // Feeds the advanced layout's text, which then reads "Read on with" followed by this
            // name.
            it.variables("app_name", "Stand-in News")
            it.onRelease { data -> released.add(data) }
        }.use { host ->
            assertTrue(host.waitFor { "Read on with Stand-in News" in host.views() })
            for (text in listOf("Point A", "Point B", "First name", "Email", "Phone", "Comment", "Password",
                    "Plan", "Small", "Large", "I agree", "Birth date")) assertTrue(text, shows(text))
            assertTrue(host.views().containsAll(listOf("Hello ", "See more", "Our offers", "Send")))
            // the stand-in serves the image, so the blocks under it are placed on screen
            val height = host.onActivity { it.window.decorView.height }
            assertTrue(host.waitFor {
                compose.onNodeWithText("Point A").fetchSemanticsNode().boundsInWindow.run { top > 0 && bottom <= height }
            })
            // the dynamic blocks draw the parts of the current widget ("restriction")
            assertTrue(shows("This article is for subscribers only.") && shows("Discover offers") && shows("Login"))

            // The typed first name reaches the title block and turns "Hello " into "Hello"
            // followed by the name.
            compose.onNode(hasSetTextAction() and hasText("First name")).performTextInput("Ada")
            assertTrue(host.waitFor { "Hello Ada" in host.views() })
            compose.onNode(hasSetTextAction() and hasText("Email")).performTextInput("ada@example.com")
            // the inline paywall is cut at the container's height: clicks go through the semantics
            compose.onNodeWithText("I agree").performSemanticsAction(SemanticsActions.OnClick)
            // The last Role.Button node with neither text nor content description is the one the
            // test takes as the submit button.
            compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
                SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
                SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)).onLast()
                .performSemanticsAction(SemanticsActions.OnClick)

            assertTrue(host.waitFor { host.server.calls("/access/form/submit").isNotEmpty() })
            // source comes back as "app" although nothing was typed into it.
            val fields = host.server.calls("/access/form/submit")[0].body().getAsJsonObject("fields")
            assertEquals("Ada", fields["first"].asString)
            assertEquals("ada@example.com", fields["email"].asString)
            assertEquals("app", fields["source"].asString)
            // the unlock animation runs on the compose clock once the submission has come back
            assertTrue(host.waitFor { compose.mainClock.advanceTimeBy(500); released.size == 1 })
        }
    }

    @Test
    fun appShowsAPaywallOnlyWhenItsRulesHold() {
        // This test has a server of its own, stopped in finally, because it builds the SDK's parts
        // by hand instead of using Host.
        val server = PaywallServer.start(0)
        try {
            val config = AccessConfig().apply {
                setVal("appId", "com.example.host")
                setVal("apiUrl", server.url())
                setVal("locale", "en")
                setVal("pageType", "free")
            }
            // One config and one variable map are shared by every part, so a later config.setVal
            // changes what App decides on the next state.
            val logger = AccessController(config)
            val variables = OrderedMapHolder()
            val viewModel = PaywallViewModel(AccessDataConfig(config, AccessStyles(logger), variables,
                Localizer(config, variables), EventDispatcher(logger), logger, ApiClient(config, logger)))
            val until = System.currentTimeMillis() + 10_000
            // Waits up to 10 s, idling the main looper so the view model's load can finish.
            while (!viewModel.loaded.value && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            // no forceWidget: a free page gets the stand-in's gift, with no context
            assertEquals("gift", viewModel.uiStateFlow.value.paywall.action)
            compose.setContent { App(viewModel = viewModel) }

            // A new hit on every call makes each state differ from the last one, even when the
            // context pair repeats.
            var hit = 0
            fun showsWith(contextType: String?, contextValue: String?): Boolean {
                viewModel.uiState.update {
                    it.copy(paywall = it.paywall.copy(hit = "h${hit++}", contextType = contextType, contextValue = contextValue))
                }
                compose.waitForIdle()
                return shows("Thanks, continue reading")
            }
            // On a free page, no context hides the paywall, content "free" shows it, content
            // "premium" hides it, and an advanced context shows it without a value.
            assertFalse(showsWith(null, null))
            assertTrue(showsWith("content", "free"))
            assertFalse(showsWith("content", "premium"))
            assertTrue(showsWith("advanced", null))
            // A premium page shows it without context, a "page" page hides it even for content
            // "free", and forcing the gift widget shows it with no context at all.
            config.setVal("pageType", "premium")
            assertTrue(showsWith(null, null))
            config.setVal("pageType", "page")
            assertFalse(showsWith("content", "free"))
            config.setVal("forceWidget", "gift")
            assertTrue(showsWith(null, null))
        } finally {
            server.stop()
        }
    }

    @Test
    fun hiddenActionsReleaseOnceAndDisabledNever() {
        // Each pair is a widget and how many releases and PUT calls to /access/paywall it must
        // cause: one each, or none for disabled.
        for ((widget, times) in listOf("invisible" to 1, "unlock" to 1, "disabled" to 0)) {
            val released = mutableListOf<Any?>()
            Host(widget) { it.onRelease { data -> released.add(data) } }.use { host ->
                compose.mainClock.advanceTimeBy(3000)
                host.waitFor { released.size == times && host.server.calls().count { it.method() == "PUT" } == times }
                // After the expected count, more idling and another 3 s of compose time check that
                // nothing fires a second time.
                host.idle(60)
                compose.mainClock.advanceTimeBy(3000)
                host.idle(20)
                assertEquals(widget, times, released.size)
                assertEquals(widget, times, host.server.calls().count { it.method() == "PUT" && it.path() == "/access/paywall" })
            }
        }
    }
}
