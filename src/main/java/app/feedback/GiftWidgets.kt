/*
 * Composable pieces for a gift screen that stack a translated title, a description, an action
 * button and optional links in a centered column with 16dp gaps. GiftWidget puts a brand logo on
 * top, read from the paywall config styles in LocalAppData. GiftCompactWidget builds the same
 * stack without that logo. GiftLinks reads LocalAppData flags to decide which links appear. Each
 * text piece takes its own style and alignment, so callers can reuse it outside these layouts.
 */
package app.feedback

import access.compose.AccessCompositionLocals.LocalAppData
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ButtonColors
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
import app.components.TextLink
import app.components.TranslatedText

@Composable
fun GiftWidget(modifier: Modifier = Modifier) {
    val appData = LocalAppData.current
    // paywallDataConfig must already be set in LocalAppData before this widget composes; a null
    // value throws here instead of falling back to a default look.
    val dataConfig = appData.paywallDataConfig!!
    val styles = dataConfig.styles
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The styles entry is cast to String?, so a missing "brandLogo" key passes null to
        // BrandLogo, while a value of any other type throws ClassCastException.
        BrandLogoKt.BrandLogo(Modifier, styles["brandLogo"] as String?, currentComposer, 0, 0)
        GiftTitle(style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
        GiftText(style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        GiftAction(style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        GiftLinks(Modifier.fillMaxWidth())
    }
}

@Composable
fun GiftTitle(modifier: Modifier = Modifier, style: TextStyle = TextStyle.Default, textAlign: TextAlign = TextAlign.Start) {
    TranslatedText(modifier, style = style, textAlign = textAlign, textKey = "gift_title")
}

@Composable
fun GiftText(modifier: Modifier = Modifier, style: TextStyle = TextStyle.Default, textAlign: TextAlign = TextAlign.Start) {
    TranslatedText(modifier, style = style, textAlign = textAlign, textKey = "gift_desc")
}

@Composable
fun GiftAction(
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    textAlign: TextAlign = TextAlign.Start,
    colors: ButtonColors? = null,
    color: Color? = null,
) {
    // The modifier, color, alignment and style go to the content inside the button, not to
    // MainButton itself; a null colors value is handed on unchanged.
    MainButton(colors = colors, content = {
        GiftActionContent(modifier, color, textAlign, style)
    })
}

@Composable
fun GiftLinks(modifier: Modifier = Modifier) {
    val data = LocalAppData.current
    // Links are centered with 30dp between them; if neither flag is set, the row still renders but
    // is empty.
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(30.dp, Alignment.CenterHorizontally), verticalAlignment = Alignment.Top) {
        // Login always comes before subscribe when both are shown.
        if (data.hasLoginButton()) TextLink("login")
        if (data.hasSubscribeLink) TextLink("subscribe")
    }
}

/**
 * Same layout as GiftWidget minus the brand logo, so it does not need the data config.
 */
@Composable
fun GiftCompactWidget(modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        GiftTitle(style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
        GiftText(style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        GiftAction(style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        GiftLinks(Modifier.fillMaxWidth())
    }
}
