/*
 * Keeps one shared composable lambda that fills a column-scoped sheet with the GDPR component.
 */
package paywall

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.components.GDPR

object ModalSheetContentLambda {
    /**
     * The lambda is built once and reused, spanning full width with 16dp on each side.
     */
    val instance: @Composable ColumnScope.() -> Unit = {
        GDPR(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )
    }
}
