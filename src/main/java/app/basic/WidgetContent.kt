package app.basic

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.components.CopyrightLink
import app.feedback.FormWidget
import app.feedback.GiftWidget
import app.feedback.LinkWidget
import app.feedback.NewsletterWidget
import app.feedback.QuestionWidget
import app.feedback.SubscriptionWidget
import tech.talvodor.access.network.responses.PaywallResponse

@Composable
internal fun WidgetContent(response: PaywallResponse, widgetType: State<String?>) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Reading widgetType.value here recomposes the column whenever the type changes. "none",
        // null and unknown types all fall back to SubscriptionWidget.
        when (widgetType.value) {
            "restriction", "none", "subscription" -> SubscriptionWidget()
            "question" -> QuestionWidget()
            "gift" -> GiftWidget()
            "link" -> LinkWidget()
            "pass", "newsletter" -> NewsletterWidget()
            "form" -> FormWidget()
            else -> SubscriptionWidget()
        }

        // The link comes after the widget in the column, so it always appears below it.
        if (response.hasLogo) {
            CopyrightLink()
        }
    }
}
