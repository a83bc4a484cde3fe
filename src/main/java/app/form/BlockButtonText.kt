/*
 * Shows a fixed string in a Compose row by hosting a classic TextView in white, sized from the
 * theme's bodyLarge style. The factory builds the view once through createTextView, and each
 * update reapplies the string through setViewText.
 */
package app.form

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.viewinterop.AndroidView

class BlockButtonText(
    private val text: String,
) {
    fun setViewText(view: TextView, text: String): Unit = run {
        view.text = text
    }

    @Composable
    fun RowScope.Content() {
        // Read during composition because the theme cannot be read inside the non-composable
        // factory lambda.
        val bodyLarge = MaterialTheme.typography.bodyLarge
        AndroidView(
            factory = { context -> createTextView(text, bodyLarge, context) },
            update = { view -> setViewText(view, text) },
        )
    }

    companion object {
        fun createTextView(text: String, style: TextStyle, context: Context): TextView {
            return TextView(context).apply {
                setText(text)
                textSize = style.fontSize.value
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // The TextView line height setter exists only from API 28. The sp value is
                    // converted to whole pixels, so 24 sp at an sp scale of 2.0 gives 48 px.
                    lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.lineHeight.value, context.resources.displayMetrics).toInt()
                }
                setTextColor(Color.WHITE)
            }
        }
    }
}
