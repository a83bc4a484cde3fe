/*
 * Starts PaywallServer, points the activity at it and pumps Robolectric's main looper by hand
 * until the paywall request arrives or 15 s pass, then idles about one second more so the answer
 * is drawn. It then prints every semantics text and every recorded call, and draws each shown
 * window into one bitmap the size of the activity's decor view before writing the PNG.
 */
package example

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.PaywallServer

/**
 * Runs the example under Robolectric (see the README): starts the server stand-in, opens
 * ExampleActivity with -Dwidget and -Dmode, waits for the paywall, prints the texts on screen and
 * what reached the stand-in, and writes target/example-WIDGET-MODE.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
class ExampleMain {
    /**
     * The scenario starts the activity, not the rule; the empty rule only gives access to the
     * compositions that activity holds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun run() {
        val widget = System.getProperty("widget", "subscription")
        val mode = System.getProperty("mode", "inline")
        val server = PaywallServer.start(0)
        val intent = Intent(ApplicationProvider.getApplicationContext(), ExampleActivity::class.java)
            .putExtra("apiUrl", server.url()).putExtra("widget", widget).putExtra("mode", mode)
        // use closes the scenario, which destroys the activity and its Access before the server is
        // stopped.
        ActivityScenario.launch<ExampleActivity>(intent).use { scenario ->
            val until = System.currentTimeMillis() + 15_000
            // Main-looper tasks run here only when idled, so each turn runs the posted work and
            // then sleeps 20 ms for the network threads.
            while (server.calls("/access/paywall").isEmpty() && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // 50 turns of 20 ms, about one second more, so the answer can be parsed and drawn.
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            compose.waitForIdle()

            println("== $widget, $mode: texts on screen")
            // Matches every node in the unmerged tree, so texts inside merged buttons print on
            // lines of their own; nodes without text add nothing.
            compose.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
                .forEach { println("  $it") }
            println("== what reached the stand-in")
            server.calls().forEach { println("  $it") }

            scenario.onActivity { activity ->
                val decor = activity.window.decorView
                val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // every window, the activity's first, then the sheet's and the popover's, kept on the
                // screen as a window manager keeps them (the popover asks for a very large y)
                val windows = WindowManagerGlobal.getInstance()
                windows.viewRootNames.map { windows.getRootView(it) }.filter { it.isShown }.forEach { root ->
                    val at = IntArray(2).also { root.getLocationOnScreen(it) }
                    // save and restore undo the translation, so each window starts again from the
                    // bitmap's origin.
                    canvas.save()
                    // Clamps the offset so the window's bottom right stays inside the bitmap: a
                    // root 300 px tall asking for y 5000 on a decor 760 px tall is drawn at y 460.
                    canvas.translate(minOf(at[0], decor.width - root.width).toFloat(), minOf(at[1], decor.height - root.height).toFloat())
                    root.draw(canvas)
                    canvas.restore()
                }
                val out = File("target", "example-$widget-$mode.png")
                out.parentFile.mkdirs()
                out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("== wrote ${out.absolutePath}")
            }
        }
        server.stop()
    }
}
