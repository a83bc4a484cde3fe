package tech.talvodor.access

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import example.ExampleActivity
import java.io.Closeable
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.time.Duration
import kotlin.concurrent.thread
import org.robolectric.Shadows.shadowOf
import stubs.PaywallServer

/**
 * Test harness: the server stand-in on a free loopback port and the example host activity showing
 * [widget] in [mode] (inline, view, sheet, compose); [setup] runs on Access before the paywall shows.
 */
/** Texts of the TextViews under [v] (the blocks' titles, texts and buttons draw TextViews). */
fun viewTexts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { viewTexts(v.getChildAt(it)) }
    else -> emptyList()
}

/** A relay to the stand-in at [apiUrl]: requests go on at once, its answers wait while [held]. */
fun heldBack(apiUrl: String, held: () -> Boolean): String {
    // Port 0 asks for any free port, and binding to loopback keeps the relay local.
    val relay = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    thread(isDaemon = true) {
        runCatching {
            while (true) {
                val client = relay.accept()
                // Each accepted client gets its own upstream socket to the port of apiUrl; the
                // URL's path plays no part here.
                val server = Socket(InetAddress.getLoopbackAddress(), URI(apiUrl).port)
                // Requests pass through at once, so the server records the call even while its
                // answer is held.
                thread(isDaemon = true) { runCatching { client.getInputStream().transferTo(server.getOutputStream()) } }
                thread(isDaemon = true) {
                    runCatching {
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = server.getInputStream().read(buffer)
                            if (read < 0) break
                            // Bytes already read from the server wait here, so the app sees no
                            // answer until held() turns false.
                            while (held()) Thread.sleep(10)
                            client.getOutputStream().write(buffer, 0, read)
                        }
                    }
                }
            }
        }
    }
    // Callers put this URL in place of apiUrl, so the app talks to the relay, which forwards to
    // the real port.
    return "http://127.0.0.1:${relay.localPort}/api/v3"
}

class Host(widget: String, mode: String = "inline", setup: (Access) -> Unit = {}) : Closeable {
    val server: PaywallServer = PaywallServer.start(0)
    val scenario: ActivityScenario<ExampleActivity>

    init {
        // The activity reads this static hook as it starts, so it is set before launch. close()
        // resets it so later tests don't inherit listeners.
        ExampleActivity.setup = setup
        scenario = ActivityScenario.launch(
            Intent(ApplicationProvider.getApplicationContext(), ExampleActivity::class.java)
                .putExtra("apiUrl", server.url()).putExtra("widget", widget).putExtra("mode", mode)
        )
        // The paywall call reaching the server shows the load has started, and the idle rounds let
        // its answer render.
        waitFor { server.calls("/access/paywall").isNotEmpty() }
        idle()
    }

    /** Runs the main looper until [done] holds (or 10 s pass); the network runs on other threads. */
    fun waitFor(done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 10_000
        // done() is checked once more after the deadline, so a success in the last round still
        // returns true.
        while (!done() && System.currentTimeMillis() < until) idle(1)
        return done()
    }

    /**
     * Runs the main looper [rounds] times, 50 ms of its clock each (delays such as the unlock
     * animation run on it), letting background work land in between.
     */
    fun idle(rounds: Int = 30) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // idleFor only moves the looper's clock. The real sleep gives network threads time to
        // deliver.
        Thread.sleep(10)
    }

    fun <T> onActivity(block: (ExampleActivity) -> T): T {
        var result: T? = null
        scenario.onActivity { result = block(it) }
        // The cast keeps a null result when T is nullable.
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    override fun close() {
        scenario.close()
        server.stop()
        ExampleActivity.setup = {}
    }
}
