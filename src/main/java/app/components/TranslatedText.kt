/*
 * Renders localized paywall text. The composable reads the paywall response and data config from
 * composition locals and passes them, with textKey and replace, to resolveTranslation. It forwards
 * every styling parameter unchanged to Material3 Text. resolveTranslation looks up the translation
 * in the config's texts and then fills in the app_name, count and percent placeholders plus any
 * caller entries.
 */
package app.components

import access.compose.AccessCompositionLocals.LocalAppData
import access.compose.AccessCompositionLocals.LocalViewModelData
import access.compose.AccessDataConfig
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import formatting.TemplateReplacer
import tech.talvodor.access.Localizer
import tech.talvodor.access.network.responses.PaywallResponse

@Composable
@JvmName("TranslatedText")
fun TranslatedText(
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
    textKey: String,
    replace: Map<String, String> = emptyMap()
) {
    val paywallData = LocalViewModelData.current.paywallData
    // The !! throws a NullPointerException during composition when no paywallDataConfig has been
    // provided, so this composable needs a provider that sets it.
    val dataConfig = LocalAppData.current.paywallDataConfig!!

    Text(
        text = resolveTranslation(paywallData, dataConfig, textKey, replace),
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = onTextLayout,
        style = style
    )
}

// Looks up the localized text for textKey and fills in its placeholders.
fun resolveTranslation(paywallData: PaywallResponse, paywallDataConfig: AccessDataConfig, textKey: String, replace : Map<String, Any?>): String {
    // Casting a missing percent entry to Number throws. A fractional value is truncated, not
    // rounded: 12.7 becomes 12, so the text shows "12".
    val assignedConfig = paywallDataConfig.config
    // Map plus keeps the right-hand value on a key clash, so entries in replace override the
    // built-in ones. For example, passing "count" to "3" shows 3 whatever paywallData.remaining
    // holds.
    return TemplateReplacer.replaceTemplate(
        Localizer.translate(paywallDataConfig.texts, textKey),
        mutableMapOf(
            "app_name" to assignedConfig["appName"],
            "count" to paywallData.remaining.toString(),
            "percent" to (assignedConfig["percent"] as Number).toInt().toString()
        ) + replace
    )
}
