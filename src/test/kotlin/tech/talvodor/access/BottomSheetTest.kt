package tech.talvodor.access

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BottomSheetTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Job 3: the widget shows in the modal sheet; its close button emits DISMISS_BOTTOM_SHEET
     * and calls the host's onDismissBottomSheet closure. */
    @Test
    fun sheetShowsTheWidgetAndItsCloseButtonDismisses() {
        // A counter rather than a flag, so the test can tell that the closure ran exactly once.
        var dismissed = 0
        Host("subscription", "sheet") { it.onDismissBottomSheet { dismissed++ } }.use { host ->
            compose.onNode(hasText("Subscribe to keep reading") and hasAnyAncestor(isDialog())).assertExists()
            // The texts must sit under a dialog node, which shows the widget is drawn in the modal
            // sheet and not inline.
            compose.onNode(hasText("Discover offers") and hasAnyAncestor(isDialog())).assertExists()
            compose.onNode(hasText("remaining articles", substring = true)).assertExists()
            compose.onNodeWithContentDescription("Close").performClick()
            // The click reaches the closure through the event dispatch, so the test polls instead
            // of asserting right after the click.
            assertTrue(host.waitFor { dismissed == 1 })
            host.idle()
            // the example's onDismissBottomSheet closure destroys the paywall: the sheet and the popover go
            compose.onAllNodes(isDialog()).assertCountEquals(0)
            compose.onNode(hasText("remaining articles", substring = true)).assertDoesNotExist()
        }
    }
}
