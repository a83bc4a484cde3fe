/*
 * Drives Access end to end through the example activity under Robolectric. Each test builds a Host
 * whose setup lambda registers listeners or settings before the paywall shows, then clicks or
 * waits. Each test checks the callbacks received, the requests PaywallServer recorded, and the
 * Compose or View tree. settle interleaves Compose's idle wait with the Host's looper pumping,
 * because answers arrive on network threads while UI work needs the main looper. In these tests a
 * release shows up as a PUT to /access/paywall and, for inline hosts, the content container
 * returning under a LinearLayout.
 */
package tech.talvodor.access

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import example.ExampleActivity
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.PaywallServer

/** Jobs 1, 2, 4-8 and 17-19 through Access and the example host, and the load error paths. */
@RunWith(RobolectricTestRunner::class)
class HostJobsTest {
    /**
     * The empty rule sets no content itself; its node queries search whatever Compose hierarchies
     * the launched activity creates.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Label of the gift widget's button; clicking it is how these tests trigger a release.
     */
    private val gift = "Thanks, continue reading"

    private fun clickGift() {
        compose.onNodeWithText(gift).performClick()
        // Advances Compose's test clock by 3 s so timed steps started by the click run out before
        // the caller checks anything.
        compose.mainClock.advanceTimeBy(3000)
    }

    /** Waits for [done] (at most 10 s) while Compose keeps recomposing and drawing. */
    private fun settle(host: Host, done: () -> Boolean) = host.waitFor { compose.waitForIdle(); done() }

    /** RELEASE reached [list] and the release's PUT /access/paywall reached the server. */
    private fun released(host: Host, list: List<*>) =
        settle(host) { list.isNotEmpty() && host.server.calls("/access/paywall").any { it.method() == "PUT" } }

    /**
     * Keeps only event calls whose JSON action is widget-seen; a body without an action gives null
     * and is dropped.
     */
    private fun seenEvents(host: Host) =
        host.server.calls("/access/event").filter { it.body().get("action")?.asString == "widget-seen" }

    @Test
    fun inlinePaywallSitsBesideTheContentAndReleaseRestoresTheLayout() {
        val released = mutableListOf<WidgetEvent>()
        Host("gift") { it.onRelease { e -> released.add(e) } }.use { host ->
            assertFalse(host.onActivity { it.container.parent is LinearLayout })
            // Before the click, the container's parent is not a LinearLayout while the inline
            // paywall shows; after release, the assertion expects it back under one.
            clickGift()
            assertTrue(released(host, released))
            // Lets layout changes posted after the release run on the main looper before the
            // parent check.
            host.idle()
            assertTrue(host.onActivity { it.container.parent is LinearLayout })
            compose.onNodeWithText(gift).assertDoesNotExist()
        }
    }

    @Test
    fun paywallViewLocksThenReleases() {
        val locks = mutableListOf<LockEvent>()
        val released = mutableListOf<WidgetEvent>()
        Host("gift", "view") { it.onLock { e -> locks.add(e) }.onRelease { e -> released.add(e) } }.use { host ->
            assertTrue(settle(host) { locks.size == 1 })
            clickGift()
            assertTrue(released(host, released))
            host.idle()
            compose.onNodeWithText(gift).assertDoesNotExist()
        }
    }

    @Test
    fun composePaywallGatesRestrictedContentAndSnippet() {
        val released = mutableListOf<WidgetEvent>()
        Host("gift", "compose") { it.onRelease { e -> released.add(e) } }.use { host ->
            compose.onNodeWithText(ExampleActivity.LEAD).assertExists()
            // Before release only the lead snippet shows; after release, body and lead swap
            // places.
            compose.onNodeWithText(ExampleActivity.BODY).assertDoesNotExist()
            clickGift()
            assertTrue(released(host, released))
            host.idle()
            compose.onNodeWithText(ExampleActivity.BODY).assertExists()
            compose.onNodeWithText(ExampleActivity.LEAD).assertDoesNotExist()
        }
        // The next article starts locked again.
        Host("gift", "compose").use { compose.onNodeWithText(ExampleActivity.BODY).assertDoesNotExist() }
    }

    @Test
    fun settingsReachTheScreen() {
        Host("subscription") {
            it.texts("subscription_desc", "{reader}, {app_name} keeps you informed.")
                .variables("reader", "Ada")
                .config("app_name", "The Tram Times", readOnly = true)
                .texts("subscription_button", "Voir les offres", locale = "fr")
                .texts("subscription_title", "Overridden by the server")
        }.use {
            // Worked example: "{reader}, {app_name} keeps you informed." with reader=Ada and
            // app_name=The Tram Times renders as this sentence.
            compose.onNodeWithText("Ada, The Tram Times keeps you informed.").assertExists()
            // The button keeps its English label despite the fr text, and the title keeps the
            // server's value despite the local override.
            compose.onNodeWithText("Discover offers").assertExists()
            compose.onNodeWithText("Subscribe to keep reading").assertExists()
        }
    }

    @Test
    fun listenersGetEventsUntilMuted() {
        val ready = CopyOnWriteArrayList<WidgetEvent>()
        val seen = mutableListOf<WidgetEvent>()
        val released = mutableListOf<WidgetEvent>()
        Host("gift") {
            it.onReady { e -> ready.add(e) }.onPaywallSeen { e -> seen.add(e) }.onRelease { e -> released.add(e) }
                .off(PaywallEvents.RELEASE)
        }.use { host ->
            assertTrue(settle(host) { ready.isNotEmpty() && seen.isNotEmpty() })
            assertEquals("gift", ready[0].widget)
            clickGift()
            // off(RELEASE) came after onRelease, so the listener is muted. A second
            // /access/paywall call proves the release still ran while released stays empty.
            assertTrue(settle(host) { host.server.calls("/access/paywall").size == 2 })
            assertTrue(released.isEmpty())
        }
    }

    @Test
    fun destroyEmitsDestroyAndRemovesThePaywall() {
        var destroyed = 0
        Host("gift") { it.onDestroy { destroyed++ } }.use { host ->
            compose.onNodeWithText(gift).assertExists()
            compose.onNodeWithText("remaining articles", substring = true).assertExists()
            // destroy runs on the activity's thread through onActivity; idle then lets the
            // teardown land.
            host.onActivity { it.access.destroy() }
            host.idle()
            assertEquals(1, destroyed)
            assertTrue(host.onActivity { it.container.parent is LinearLayout })
            compose.onNodeWithText(gift).assertDoesNotExist()
            // the popover's window goes with the paywall's composition
            compose.onNodeWithText("remaining articles", substring = true).assertDoesNotExist()
        }
    }

    @Test
    fun loadsSignedShowsTheShimmerThenTheServersWidget() {
        // While the latch count is 1, the relay passes requests to the server at once but
        // withholds the answers. The loading state stays visible until countDown.
        val gate = CountDownLatch(1)
        Host("subscription", "view") {
            it.config("apiUrl", heldBack(it.paywall.config["apiUrl"] as String) { gate.count > 0 })
        }.use { host ->
            val call = host.server.calls("/access/paywall").single()
            // The first request carries the bundle identifier, a non-empty signature, the host's
            // forced widget and the type premium.
            assertEquals("tech.talvodor.example", call.headers()["bundle-identifier"])
            assertTrue(call.headers()["signature"]!!.isNotEmpty())
            assertEquals("subscription", call.body().get("forcedWidget").asString)
            assertEquals("premium", call.body().get("type").asString)
            // Loading: the shimmer fills the paywall view, no widget yet.
            assertTrue(host.onActivity { it.container.getChildAt(0).height } > 0)
            // With answers held, no widget text exists yet.
            compose.onNodeWithText("Discover offers").assertDoesNotExist()

            gate.countDown()
            assertTrue(settle(host) { compose.onAllNodesWithText("Subscribe to keep reading").fetchSemanticsNodes().isNotEmpty() })
            compose.onNodeWithText("The Daily Stand-in encourages", substring = true).assertExists()
        }
    }

    @Test
    fun loadErrorsAsTheCodeReportsThem() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val main = shadowOf(Looper.getMainLooper())
        // No app id: nothing loads, the error is only logged.
        ShadowLog.clear()
        // An empty app id makes returnPaywallView return null and leave only a log line under
        // Talvodor/Access.
        assertNull(Access("", context).config("debug", true).returnPaywallView("premium", context))
        assertTrue(ShadowLog.getLogsForTag("Talvodor/Access").any { "Could not create paywall" in it.msg })

        // An answer that is no paywall: ERROR, whose retry releases the content.
        val server = PaywallServer.start(0)
        val errors = mutableListOf<String>()
        val retries = mutableListOf<() -> Unit>()
        val released = mutableListOf<WidgetEvent>()
        try {
            // The /none suffix points the load at a path whose answer is no paywall.
            Access("tech.talvodor.example", context).config("apiUrl", server.url() + "/none")
                .onError { e, retry -> errors.add(e.error); retries.add(retry) }
                .onRelease { e -> released.add(e) }
                .returnPaywallView("premium", context)
            val until = System.currentTimeMillis() + 10_000
            // No Host exists here, so the main looper is pumped by hand, at most 10 s.
            while (errors.isEmpty() && System.currentTimeMillis() < until) { main.idle(); Thread.sleep(10) }
            assertEquals(1, errors.size)
            // The message must be real text, so an error without a message turned into "null"
            // would fail here.
            assertTrue(errors[0].isNotEmpty() && errors[0] != "null")
            retries[0]()
            // Calling the captured retry releases with the widget named restriction.
            assertEquals(listOf("restriction"), released.map { it.widget })

            // A setting of the wrong type fails the load; once mended, the next load runs.
            val access = Access("tech.talvodor.example", context).config(mapOf("apiUrl" to server.url(), "percent" to "80"))
            // percent given as the String "80" makes returnPaywallView throw ClassCastException at
            // once. Setting the Int 80 on the same Access lets the next load return a view.
            assertThrows(ClassCastException::class.java) { access.returnPaywallView("premium", context) }
            assertNotNull(access.config("percent", 80).returnPaywallView("premium", context))
        } finally {
            server.stop()
        }

        // An unreachable server: loading ends and the default widget shows; no ERROR (ApiClient gives null).
        ExampleActivity.setup = { it.onError { e, _ -> errors.add(e.error) } }
        // A loopback address on port 1, where the connection is expected to fail.
        val intent = Intent(context, ExampleActivity::class.java).putExtra("apiUrl", "http://127.0.0.1:1/api/v3")
            .putExtra("widget", "gift")
        ActivityScenario.launch<ExampleActivity>(intent).use {
            val until = System.currentTimeMillis() + 10_000
            // Pumps the looper until the default widget's button appears or 10 s pass.
            while (System.currentTimeMillis() < until &&
                compose.onAllNodesWithText("Discover offers").fetchSemanticsNodes().isEmpty()) {
                main.idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(10)
            }
            compose.onNodeWithText("Discover offers").assertExists()
            // errors still holds the one entry from the earlier section, so the unreachable server
            // added no ERROR.
            assertEquals(1, errors.size)
        }
        // setup is static on ExampleActivity, so it is reset to keep later launches free of this
        // listener.
        ExampleActivity.setup = {}
    }

    @Test
    fun hiddenActionsReleaseAsTheirCodeSays() {
        // disabled: nothing shown, nothing released; invisible: released at once; unlock: released after 500 ms.
        for ((widget, releases) in listOf("disabled" to false, "invisible" to true, "unlock" to true)) {
            val released = mutableListOf<WidgetEvent>()
            Host(widget) { it.onRelease { e -> released.add(e) } }.use { host ->
                if (releases) assertTrue(widget, released(host, released)) else repeat(3) { compose.waitForIdle(); host.idle() }
                host.idle()
                assertEquals(widget, if (releases) listOf(widget) else emptyList(), released.map { it.widget })
                // Two calls mean the initial load plus the release PUT; disabled stops at the
                // load.
                assertEquals(widget, if (releases) 2 else 1, host.server.calls("/access/paywall").size)
                // Only releasing widgets put the container back under a LinearLayout.
                assertEquals(widget, releases, host.onActivity { it.container.parent is LinearLayout })
            }
        }
    }

    @Test
    fun seenIsReportedOnceToListenersAndServer() {
        val seen = mutableListOf<WidgetEvent>()
        Host("gift") { it.onPaywallSeen { e -> seen.add(e) } }.use { host ->
            assertTrue(settle(host) { seen.isNotEmpty() && seenEvents(host).isNotEmpty() })
            // Extra pumping gives a duplicate seen report time to appear before the counts are
            // checked.
            host.idle()
            // The seen event carries the widget name and its id gift-main, and arrives exactly
            // once.
            assertEquals(listOf(WidgetEvent("gift", "gift-main")), seen)
            val event = seenEvents(host).single().body()
            assertEquals("gift", event.get("widget").asString)
            // The server's seen report must carry a non-empty hit value.
            assertTrue(event.get("hit").asString.isNotEmpty())
        }
    }

    @Test
    fun cookiesAndDebugLoggingFollowTheirSettings() {
        // The same host runs once with cookies and debug both on, then both off.
        for (enabled in listOf(true, false)) {
            ShadowLog.clear()
            val users = mutableListOf<UserEvent>()
            Host("gift") {
                it.config(mapOf("cookiesEnabled" to enabled, "debug" to enabled)).onIdentityAvailable { e -> users.add(e) }
            }.use { host ->
                host.onActivity { it.access.returnPaywallView("premium", it) }
                assertTrue(host.waitFor { host.server.calls("/access/paywall").size == 2 })
                val cookie = host.server.calls("/access/paywall")[1].headers()["cookie"]
                // Enabled, the cookie is ptag set to the userId from the identity event; disabled,
                // the header is absent.
                if (enabled) assertEquals("ptag=${users[0].userId}", cookie) else assertNull(cookie)
                // Debug on yields some log under the tag; debug off yields none.
                assertEquals(enabled, ShadowLog.getLogsForTag("Talvodor/Access").isNotEmpty())
            }
        }
    }
}
