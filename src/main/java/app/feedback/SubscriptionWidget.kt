/*
 * Builds the subscription screen content in Compose from the app data provided through
 * LocalAppData. Two column layouts, full and compact, stack the same translated title,
 * description, subscribe button and row of optional links with 16dp spacing; only the full one
 * reads a logo string from the paywall styles and shows it first. The title, text and action
 * composables each take a text style and alignment from the caller, and both widgets pass them
 * centered with titleLarge or bodyLarge.
 */
package app.feedback

import access.compose.AccessCompositionLocals.LocalAppData
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.components.BrandLogoKt
import app.components.MainButton
import app.components.NoThanksLink
import app.components.TextLink
import app.components.TranslatedText

@Composable
fun SubscriptionWidget(modifier: Modifier = Modifier) {
    val appData = LocalAppData.current
    // The double-bang makes the widget throw when no paywall config is present, so it must only be
    // composed once that config exists.
    val styles = appData.paywallDataConfig!!.styles
    // The cast gives null when the styles map has no "brandLogo" entry, but a non-String value
    // under that key makes it throw.
    val logo = styles["brandLogo"] as String?
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BrandLogoKt.BrandLogo(Modifier, logo, currentComposer, 0, 0)
        SubscriptionTitle(
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center
        )
        SubscriptionText(
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )
        SubscriptionAction(
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )
        SubscriptionLinks(
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun SubscriptionLinks(modifier: Modifier = Modifier) {
    val appData = LocalAppData.current
    // Links are centered with 30dp between them; if neither check passes the row stays empty, yet
    // it is still a child of the column and keeps its 16dp spacing.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(30.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top
    ) {
        if (appData.hasLoginButton()) {
            TextLink()
        }
        if (appData.hasAlternative) {
            NoThanksLink()
        }
    }
}

@Composable
fun SubscriptionCompactWidget(modifier: Modifier = Modifier) {
    // Unlike the full widget, it adds fillMaxWidth to the caller's modifier itself and shows no
    // logo, so it never reads the paywall styles.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SubscriptionTitle(
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center
        )
        SubscriptionText(
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )
        SubscriptionAction(
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )
        SubscriptionLinks(
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * The title and text composables only choose a translation key and forward their arguments, so
 * changing a key changes the text in both widgets.
 */
@Composable
fun SubscriptionTitle(modifier: Modifier = Modifier, style: TextStyle = TextStyle.Default, textAlign: TextAlign = TextAlign.Start) = TranslatedText(
    textKey = "subscription_title",
    modifier = modifier,
    textAlign = textAlign,
    style = style
)

@Composable
fun SubscriptionText(modifier: Modifier = Modifier, style: TextStyle = TextStyle.Default, textAlign: TextAlign = TextAlign.Start) = TranslatedText(
    textKey = "subscription_desc",
    modifier = modifier,
    textAlign = textAlign,
    style = style
)

/**
 * Modifier, color, alignment and style all go to the label; colors is the only argument that
 * reaches MainButton, which also gets the fixed action "subscribe" and name "subscription_button".
 * Null colors and color are forwarded unchanged.
 */
@Composable
fun SubscriptionAction(
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    textAlign: TextAlign = TextAlign.Start,
    colors: androidx.compose.material3.ButtonColors? = null,
    color: Color? = null
) = MainButton(
    action = "subscribe",
    buttonName = "subscription_button",
    colors = colors
) {
    // Button label, styled by the caller's modifier, color, alignment and text style
    SubscriptionButton(
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        textStyle = style
    )
}
