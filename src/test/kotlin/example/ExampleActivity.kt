/*
 * Stands in for a host app under test: onCreate builds Access from the intent's extras, runs the
 * test's setup hook, then either sets Compose content that ends with the paywall composable or
 * shows a view layout with an empty FrameLayout at the bottom. A second switch on the mode then
 * hands that container to the SDK as a view, a bottom sheet or an inline paywall, and onDestroy
 * releases Access.
 */
package example

import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tech.talvodor.access.Access
import tech.talvodor.access.compose.RestrictedContent
import tech.talvodor.access.compose.Snippet
import tech.talvodor.access.compose.returnPaywallComposable

/**
 * The host's part: an article and a container, an Access pointed at the server given as "apiUrl",
 * and the paywall of the widget asked for ("widget") in the mode asked for ("mode": inline, view,
 * sheet or compose).
 */
class ExampleActivity : ComponentActivity() {
    lateinit var access: Access
    /**
     * Set only in layout(), so in compose mode it stays unset and the second switch must leave it
     * alone there.
     */
    lateinit var container: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        access = Access("tech.talvodor.example", this)
            .config(mapOf(
                "apiUrl" to intent.getStringExtra("apiUrl"),
                "forceWidget" to intent.getStringExtra("widget"),
                "locale" to "en",
                "debug" to true,
            ))
        // Runs before any paywall is asked for, so whatever a test registers is in place when the
        // paywall loads.
        setup(access)
        when (intent.getStringExtra("mode") ?: "inline") {
            "compose" -> setContent {
                val paywall = access.returnPaywallComposable(Modifier, "premium")
                Column(Modifier.padding(16.dp)) {
                    Text(TITLE)
                    Snippet { Text(LEAD) }
                    RestrictedContent { Text(BODY) }
                    paywall()
                }
            }
            else -> setContentView(layout())
        }
        // Runs after setContentView, so container exists in every branch that uses it; a missing
        // or unknown mode falls through to the inline paywall, just as it fell to the view layout
        // above.
        when (intent.getStringExtra("mode")) {
            "view" -> container.addView(access.returnPaywallView("premium", this))
            "sheet" -> access.createBottomSheetPaywall("premium", container) { access.destroy() }
            "compose" -> {}
            else -> access.createPaywall("premium", 80, container)
        }
    }

    /**
     * Title first, then the article in a ScrollView of height 0 and weight 1 that takes all spare
     * height, then the paywall container at its own height.
     */
    private fun layout() = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        addView(TextView(context).apply { text = TITLE; textSize = 22f })
        addView(ScrollView(context).apply {
            addView(TextView(context).apply { text = "$LEAD\n\n$BODY"; textSize = 16f })
        }, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        container = FrameLayout(context)
        addView(container, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    }

    override fun onDestroy() {
        access.destroy()
        super.onDestroy()
    }

    /**
     * setup lives on the companion so a test can set it before ActivityScenario creates the
     * activity.
     */
    companion object {
        /** What a test does with Access before the paywall shows (listeners, settings). */
        var setup: (Access) -> Unit = {}

        const val TITLE = "City council votes the new tram line"
        const val LEAD = "After two years of debate, the council approved the eastern extension on Tuesday."
        const val BODY = "The line will serve four new stops and open in three years."
    }
}
