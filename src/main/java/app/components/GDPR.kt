/*
 * Renders a data-processing disclosure section: headed rows of translated text, two info tooltips,
 * an email action for data-subject rights and a link to the processing institution. GDPR reads the
 * Android context, commons provider data, the paywall response and app data from composition
 * locals. It passes them to two private helpers, which resolve translated strings through
 * resolveTranslation and then start an email intent or open a URI. Text keys built from
 * privacyTextKeyPrefix let each app supply its own processed-data, purpose and duration texts.
 * paywallDataConfig must be set before this composable runs.
 */
package app.components

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import access.compose.AccessCompositionLocals
import access.compose.AccessDataConfig
import commons.LocalProviderData
import commons.CommonsProviderData
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EmojiEmotions
import androidx.compose.material.icons.outlined.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import tech.talvodor.access.AccessConfig
import tech.talvodor.access.network.responses.PaywallResponse

/**
 * Lays out two columns. The first holds the disclosure rows, spaced 16dp apart. The second holds
 * the rights and conformity blocks, which sit flush under a top arrangement and have 16dp bottom
 * padding. The click handlers capture response, dataConfig, config, context and commonsData from
 * this composition and pass them to the private helpers below.
 */
@Composable
fun GDPR(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val commonsData = LocalProviderData.current
    // The paywall response is the source that resolveTranslation reads for every string this
    // composable resolves directly, including those in the email and the link.
    val response: PaywallResponse = AccessCompositionLocals.LocalViewModelData.current.paywallData
    val appData = AccessCompositionLocals.LocalAppData.current
    // The !! throws a NullPointerException during composition if the app data carries no
    // paywallDataConfig, so callers must provide it before showing this section.
    val dataConfig = appData.paywallDataConfig!!
    // The config is read once here; it is only used to fetch the user id for the rights email
    // body.
    val config = dataConfig.config
    // Each tooltip gets its own remembered state so the rights and conformity tooltips open and
    // close independently and keep their state across recompositions.
    val rightsTooltipState = rememberTooltipState()
    val conformityTooltipState = rememberTooltipState()
    // This scope is shared by both tooltip helpers, which each receive it together with their own
    // tooltip state.
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // fillMaxWidth lets the centered alignment take effect across the whole column width.
            // Without it, the text is only as wide as its content.
            TranslatedText(
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
                textKey = "gdpr_title",
            )
            // Without fillMaxWidth, the center alignment is only visible when the description
            // wraps onto several lines.
            TranslatedText(
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge,
                textKey = "gdpr_desc",
            )

            // Each label row puts a bold title and its value side by side, top-aligned so a
            // multi-line value starts level with its title.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                TranslatedText(
                    fontWeight = FontWeight.Bold,
                    textKey = "gdpr_processed_data_title",
                )
                // The key is built at runtime; a prefix of "news" resolves the key
                // "news_processed_data", so that prefix must have matching translations.
                TranslatedText(textKey = "${appData.privacyTextKeyPrefix}_processed_data")
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                TranslatedText(
                    fontWeight = FontWeight.Bold,
                    textKey = "gdpr_process_ordering_institution_title",
                )
                // Unlike the other value rows, this key is fixed and does not use
                // privacyTextKeyPrefix.
                TranslatedText(textKey = "process_ordering_institution")
            }

            // This row translates its strings here rather than by key, because TextWithIcon takes
            // the final strings; firstBold bolds the title entry.
            TextWithIcon(
                texts = listOf(
                    resolveTranslation(response, dataConfig, "gdpr_data_processor_title", emptyMap()),
                    resolveTranslation(response, dataConfig, "gdpr_data_processor", emptyMap()),
                ),
                firstBold = true,
                icon = { GdprDataProcessorButton(response, dataConfig, commonsData).invoke(currentComposer, 0) },
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                TranslatedText(
                    fontWeight = FontWeight.Bold,
                    textKey = "gdpr_data_process_purpose_title",
                )
                // Uses the same prefix pattern as the processed-data row, ending in
                // "_data_process_purpose".
                TranslatedText(textKey = "${appData.privacyTextKeyPrefix}_data_process_purpose")
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                TranslatedText(
                    fontWeight = FontWeight.Bold,
                    textKey = "gdpr_data_process_duration_title",
                )
                // Uses the same prefix pattern, ending in "_data_process_duration".
                TranslatedText(textKey = "${appData.privacyTextKeyPrefix}_data_process_duration")
            }
        }

        Column(
            modifier = Modifier.padding(bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A 24dp icon plus its 8dp end padding totals 32dp, which matches the start padding of
            // the rows beneath, so their text lines up under the title text.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    Icons.Outlined.EmojiEmotions,
                    contentDescription = "EmojiEmotions",
                    modifier = Modifier.padding(end = 8.dp),
                    tint = MaterialTheme.colorScheme.onBackground,
                )
                TranslatedText(
                    fontWeight = FontWeight.Bold,
                    textKey = "gdpr_rights_title",
                )
            }
            TranslatedText(
                modifier = Modifier.padding(start = 32.dp, top = 8.dp),
                textKey = "gdpr_rights_desc",
            )
            Row(
                modifier = Modifier.padding(start = 32.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Tapping this underlined label builds and sends the rights email through
                // openRightsEmail.
                TranslatedText(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .clickable { openRightsEmail(context, response, dataConfig, config) },
                    textAlign = TextAlign.Center,
                    textDecoration = TextDecoration.Underline,
                    textKey = "gdpr_rights_button",
                )
                // rightsTooltipState is used only by this rights tooltip; the
                // data-processor row above passes no tooltip state.
                TooltipBox(
                    positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
                    tooltip = RightsPlainTooltip,
                    state = rightsTooltipState,
                    modifier = Modifier.size(24.dp),
                ) {
                    // The helper returns a composable function, and the trailing () calls it
                    // inside the TooltipBox content.
                    TooltipIconButtonLambda(
                        coroutineScope,
                        rightsTooltipState,
                    )()
                }
            }

            Row(
                modifier = Modifier.padding(top = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    Icons.Outlined.VerifiedUser,
                    contentDescription = "VerifiedUserIcon",
                    modifier = Modifier.padding(end = 8.dp),
                    tint = MaterialTheme.colorScheme.onBackground,
                )
                // There is a single text entry here, so firstBold bolds the whole title, and the
                // conformity tooltip icon comes from GdprTooltipContent.
                TextWithIcon(
                    texts = listOf(resolveTranslation(response, dataConfig, "gdpr_conformity_title", emptyMap())),
                    firstBold = true,
                    icon = {
                        GdprTooltipContent(
                            coroutineScope,
                            conformityTooltipState
                        ).invoke(currentComposer, 0)
                    },
                )
            }
            TranslatedText(
                modifier = Modifier.padding(start = 32.dp, top = 8.dp),
                textKey = "gdpr_conformity_desc",
            )

            // IntrinsicSize.Min limits the row's height to its tallest child, so the
            // VerticalDivider matches the text height instead of stretching.
            Row(
                modifier = Modifier
                    .padding(start = 32.dp, bottom = 16.dp)
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                DataPolicyLink(modifier = Modifier.padding(end = 8.dp))
                VerticalDivider(color = MaterialTheme.colorScheme.outline)
                // Tapping this label opens the processing institution link through
                // openProcessingInstitutionLink.
                TranslatedText(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .clickable { openProcessingInstitutionLink(commonsData, response, dataConfig) },
                    textDecoration = TextDecoration.Underline,
                    textKey = "gdpr_conformity_processing_institution_button",
                )
            }
        }
    }
}

/**
 * Builds an ACTION_SENDTO email to a fixed address. The subject and body are resolved from
 * translations, and the body is filled with the current user id. It is only called from the rights
 * button's click handler.
 */
private fun openRightsEmail(
    context: Context,
    response: PaywallResponse,
    dataConfig: AccessDataConfig,
    config: AccessConfig
) {
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        // A bare "mailto:" URI with ACTION_SENDTO restricts matching apps to email handlers, and
        // the recipient goes in EXTRA_EMAIL instead of the URI.
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, arrayOf("data@publisher.example"))
        putExtra(
            Intent.EXTRA_SUBJECT,
            resolveTranslation(response,
                dataConfig,
                "gdpr_rights_link_subject",
                emptyMap()
            )
        )
        // The body translation receives a map with "userId" taken from config key "_userId", so
        // the message can identify the user making the request.
        putExtra(
            Intent.EXTRA_TEXT,
            resolveTranslation(response,
                dataConfig,
                "gdpr_rights_link_body",
                mapOf("userId" to config.get("_userId"))
            )
        )
    }

    // With no app on the device handling mailto:, nothing opens.
    try {
        // The context comes from LocalContext in the composable, so the intent starts from
        // whatever context hosts this composition.
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
    }
}

/**
 * The target URI is itself a translated string resolved from the paywall response, not a constant.
 * Opening it is delegated to commonsData.openUri.
 */
private fun openProcessingInstitutionLink(
    commonsData: CommonsProviderData,
    response: PaywallResponse,
    dataConfig: AccessDataConfig
) {
    commonsData.openUri(
        resolveTranslation(response,
            dataConfig,
            "gdpr_conformity_processing_institution_link",
            emptyMap()
        ),
    )
}
