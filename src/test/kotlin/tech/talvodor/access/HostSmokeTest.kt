package tech.talvodor.access

import android.widget.ScrollView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HostSmokeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun inlineGiftReleasesAndRestoresTheLayout() {
        val released = mutableListOf<Any?>()
        Host("gift") { it.onRelease { data -> released.add(data) } }.use { host ->
            compose.onNodeWithText("Thanks, continue reading").performClick()
            compose.mainClock.advanceTimeBy(3000)
            assertTrue(host.waitFor { released.isNotEmpty() && host.server.calls("/access/paywall").size == 2 })
            host.idle()
            assertEquals(0, host.onActivity { it.container.childCount })
        }
    }
}
