/*
 * Builds the link prompt screen from composables that read shared data from composition locals.
 * LinkWidget and LinkCompactWidget stack the same title, description, action button and link row
 * in a centered column with 16dp gaps. Only the full variant adds a brand logo taken from the
 * paywall config styles. LinkTitle and LinkText each render a translated string by key. LinkAction
 * wires a main button to a LinkClickHandler built from app, view-model and provider data, and
 * LinkLinks chooses the secondary links from flags on the app data.
 */
package app.feedback

import access.compose.AccessCompositionLocals.LocalAppData
import access.compose.AccessCompositionLocals.LocalViewModelData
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
import app.components.NoThanksLink
import app.components.TextLink
import app.components.TranslatedText
import commons.LocalProviderData

@Composable
fun LinkWidget(
    modifier: Modifier = Modifier,
) {
    // paywallDataConfig must be set before this composes, because a null value throws
    // NullPointerException here.
    val config = LocalAppData.current.paywallDataConfig!!
    // A missing "brandLogo" style gives null, but a non-null value that is not a String throws
    // ClassCastException from this cast.
    val brandLogo = config.styles["brandLogo"] as String?
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BrandLogoKt.BrandLogo(Modifier, brandLogo, currentComposer, 0, 0)
        LinkTitle(style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
        LinkText(style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        LinkAction(style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        LinkLinks(Modifier.fillMaxWidth())
    }
}

/**
 * Same column as LinkWidget without the logo, and it reads no config, so it composes even when
 * paywallDataConfig is null.
 */
@Composable
fun LinkCompactWidget(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LinkTitle(style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
        LinkText(style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        LinkAction(style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        LinkLinks(Modifier.fillMaxWidth())
    }
}

@Composable
fun LinkLinks(
    modifier: Modifier = Modifier,
) {
    val appData = LocalAppData.current
    // Links sit 30dp apart and the group is centered in the row.
    return Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(
            space = 30.dp,
            alignment = Alignment.CenterHorizontally,
        ),
        verticalAlignment = Alignment.Top,
    ) {
        // The login link wins the first slot, otherwise subscribe shows there only with the
        // alternative on. For example, with login on, alternative off and subscribe on, the row
        // shows the login link and then subscribe from the second slot.
        if (appData.hasLoginButton()) {
            TextLink()
        } else if (appData.hasAlternative && appData.hasSubscribeLink) {
            TextLink("subscribe")
        }
        // With a paywall the no-thanks link is drawn after the links, so the else branch can add a
        // subscribe link only when there is no paywall, and it is never rendered twice.
        if (appData.hasAlternative) {
            NoThanksLink()
        } else if (appData.hasSubscribeLink) {
            TextLink("subscribe")
        }
    }
}

@Composable
fun LinkTitle(
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    textAlign: TextAlign = TextAlign.Start,
) {
    TranslatedText(
        modifier = modifier,
        style = style,
        textAlign = textAlign,
        textKey = "link_title",
    )
}

@Composable
fun LinkText(
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    textAlign: TextAlign = TextAlign.Start,
) {
    TranslatedText(
        modifier = modifier,
        style = style,
        textAlign = textAlign,
        textKey = "link_desc",
    )
}

/**
 * colors goes to MainButton and color to LinkButtonContent, while modifier, style and textAlign
 * style the content, not the button.
 */
@Composable
fun LinkAction(
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    textAlign: TextAlign = TextAlign.Start,
    colors: ButtonColors? = null,
    color: Color? = null
) {
    // These three locals feed the click handler, which is created anew on each composition from
    // the current values.
    val commonsData = LocalProviderData.current
    val appData = LocalAppData.current
    val variables = LocalViewModelData.current
    val response = variables.paywallData
    // As in LinkWidget, a null paywallDataConfig fails here before the button is built.
    val config = appData.paywallDataConfig!!
    MainButton(
        onDone = LinkClickHandler(
            config = config,
            appData = appData,
            response = response,
            commonsData = commonsData,
        ),
        skipRelease = true,
        colors = colors,
        content = {
            LinkButtonContent(
                modifier = modifier,
                textAlign = textAlign,
                textStyle = style,
                color = color,
            )
        },
    )
}
