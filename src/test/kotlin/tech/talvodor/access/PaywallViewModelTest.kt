/*
 * Checks that building a PaywallViewModel fetches a paywall from the local PaywallServer and
 * writes the answer into the config, styles and texts it was given, and that loading still ends
 * when the server can't be reached. JUnit makes a new instance for each test, so each test gets
 * its own server on a free loopback port and its own AccessConfig pointing "apiUrl" at it. The
 * logger, events and texts objects are all built on that same config. load() builds the view
 * model, then pumps the Robolectric main looper until loaded turns true, and the After hook stops
 * the server.
 */
package tech.talvodor.access

import access.compose.AccessDataConfig
import android.os.Looper
import app.paywall.PaywallViewModel
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.PaywallServer

@RunWith(RobolectricTestRunner::class)
class PaywallViewModelTest {
    private val server = PaywallServer.start(0)
    private val config = AccessConfig().apply {
        setVal("appId", "com.example.host")
        setVal("apiUrl", server.url())
        setVal("forceWidget", "subscription")
    }
    private val logger = AccessController(config)
    private val variables = OrderedMapHolder()
    private val events = EventDispatcher(logger)
    private val texts = Localizer(config, variables)

    @After
    fun stop() = server.stop()

    private fun load(): PaywallViewModel {
        val viewModel = PaywallViewModel(AccessDataConfig(config, AccessStyles(logger), variables, texts, events,
            logger, ApiClient(config, logger)))
        // The ten-second deadline keeps a fetch that never finishes from hanging the suite. The
        // view model is returned either way, so the test's own assertTrue reports the failure.
        val until = System.currentTimeMillis() + 10_000
        // Idling the main looper runs work posted to the main thread, and the short sleep gives
        // background network work time to finish between checks.
        while (!viewModel.loaded.value && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel
    }

    @Test
    fun fetchAppliesTheServersConfigStylesAndTexts() {
        val viewModel = load()
        assertTrue(viewModel.loaded.value)
        assertEquals("subscription", viewModel.uiStateFlow.value.paywall.action)
        // The fetch itself wrote these keys, because the test config only set appId, apiUrl and
        // forceWidget.
        assertEquals("https://shop.paywall.example/login", config["loginUrl"] as String?)
        assertEquals("en", config["locale"] as String?)
        // The stub puts a fresh random UUID in each paywall answer as "hit". The same value must
        // appear both in the UI state and in the config's "_hit" entry, and it can't be empty.
        assertEquals(viewModel.uiStateFlow.value.paywall.hit, config["_hit"] as String?)
        assertTrue((config["_hit"] as String).isNotEmpty())
        assertEquals("Subscribe to keep reading", texts.translate("subscription_title"))
        assertEquals("portrait", viewModel.dataConfig.styles["layout"] as String?)
    }

    @Test
    fun anUnreachableServerStillEndsLoading() {
        // The server is stopped before the view model is built, so the fetch fails.
        server.stop()
        val viewModel = load()
        assertTrue(viewModel.loaded.value)
        // With no answer, the action falls back to "restriction" even though forceWidget asks for
        // "subscription".
        assertEquals("restriction", viewModel.uiStateFlow.value.paywall.action)
    }
}
