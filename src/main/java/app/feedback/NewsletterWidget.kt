/*
 * Builds a newsletter or pass sign-up widget in Compose from a brand logo, a title, a description,
 * an email and opt-in form, and a row of links. Every piece checks whether paywallData.action
 * equals "pass" to choose between "pass_" and "newsletter_" translation keys. NewsletterAction
 * keeps its form state in remembered MutableState holders and hands them to the private helpers at
 * the end, which write to them. onEmailChanged validates the email, onOptInToggled flips the
 * opt-in, and onSubmitClick sets loading and launches submitNewsletter. Data comes from the
 * LocalAppData, LocalViewModelData and LocalContainersData composition locals, and
 * paywallDataConfig must be non-null wherever it is read.
 */
package app.feedback

import android.util.Patterns
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import access.compose.AccessDataConfig
import access.compose.AccessCompositionLocals.LocalAppData
import access.compose.AccessCompositionLocals.LocalContainersData
import access.compose.AccessCompositionLocals.LocalViewModelData
import app.paywall.PaywallViewModel
import app.components.BrandLogoKt
import app.components.NoThanksLink
import app.components.TextLink
import app.components.TranslatedText
import paywall.AppProviderData
import theme.parseColor
import tech.talvodor.access.network.responses.PaywallResponse

@Composable
fun NewsletterWidget(modifier: Modifier = Modifier) {
    // The !! throws during composition if LocalAppData carries no paywallDataConfig.
    val config = LocalAppData.current.paywallDataConfig!!
    // A missing key gives a null logoUrl, but a non-null value that is not a String makes the cast
    // throw.
    val logoUrl = config.styles["brandLogo"] as String?

    Column(modifier, verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        BrandLogoKt.BrandLogo(Modifier, logoUrl, currentComposer, 0, 0)
        NewsletterTitle(style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
        NewsletterText(style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        NewsletterAction(style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        NewsletterLinks(Modifier.fillMaxWidth())
    }
}


@Composable
fun NewsletterTitle(modifier: Modifier = Modifier, style: TextStyle = TextStyle.Default, textAlign: TextAlign = TextAlign.Start) {
    val data = LocalViewModelData.current.paywallData
    // Any action other than "pass", including null, falls back to the newsletter title key.
    val text = if (data.action == "pass") "pass_title" else "newsletter_title"
    // pass_title holds the same {duration} placeholder as the description.
    val replace = mapOf("duration" to (data.resetAfter ?: "30").toString())
    TranslatedText(modifier = modifier, textAlign = textAlign, style = style, textKey = text, replace = replace)
}

@Composable
fun NewsletterText(modifier: Modifier = Modifier, style: TextStyle = TextStyle.Default, textAlign: TextAlign = TextAlign.Start) {
    val appData = LocalAppData.current
    val data = LocalViewModelData.current.paywallData
    val config = appData.paywallDataConfig!!.config

    // For example, action "pass" yields the key "pass_desc", and anything else yields
    // "newsletter_desc".
    val baseKey = if (data.action == "pass") "pass" else "newsletter"
    val duration = (data.resetAfter ?: "30").toString()
    val text = ("${baseKey}_desc")
    val replace =
        mapOf("newsletter_name" to (config["newsletterName"] as String? ?: ""), "duration" to duration)

    TranslatedText(modifier = modifier, textAlign = textAlign, style = style, textKey = text, replace = replace)
}


/**
 * A non-null buttonColors replaces the animated container color entirely. textColor is only
 * forwarded to renderButton.
 */
@Composable
fun NewsletterAction(
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    textAlign: TextAlign = TextAlign.Start,
    buttonColors: ButtonColors? = null,
    textColor: Color? = null
) {
    val controller = LocalSoftwareKeyboardController.current
    val providerData = LocalViewModelData.current
    val data = providerData.paywallData
    val viewModel = providerData.viewModel

    val appData = LocalAppData.current
    val containers = LocalContainersData.current
    val config = appData.paywallDataConfig!!
    val styleMap = config.styles

    val scope = rememberCoroutineScope()

    // These holders survive recomposition through remember but are reset whenever NewsletterAction
    // leaves the composition.
    val emailValue =
        remember { mutableStateOf("") }
    val emailError =
        remember { mutableStateOf<String?>(null) }

    // Destructuring gives the value read at this composition plus a setter, which is why
    // onOptInToggled receives the current value to invert.
    val (isOptIn, setOptIn) =
        remember { mutableStateOf(false) }
    val isLoading =
        remember { mutableStateOf(false) }
    val isUnlocked =
        remember { mutableStateOf(false) }

    // Both the unlockedColor and buttonColor style keys must exist or !! throws, and the color
    // cross-fades over 100 ms when unlock state changes.
    val colorAnim = animateColorAsState(
        parseColor(
            if (isUnlocked.value) styleMap.get<String>("unlockedColor")!! else
                styleMap.get<String>("buttonColor")!!
        ), tween(100), "color"
    )
    // The corner radius moves from 4.dp to 50.dp over 100 ms once unlocked, in step with the
    // button switching to wrapContentWidth below.
    val shapeAnim = animateDpAsState(if (isUnlocked.value) 50.dp else 4.dp, tween(100), "radius")

    val isPass = data.action == "pass"
    val keyPrefix = if (isPass) "pass" else "newsletter"

    // The field starts empty with no error, so the isNotEmpty check is what keeps the button
    // disabled at first. A valid email with opt-in unchecked still gives false.
    val isEnabled =
        emailValue.value.isNotEmpty() && emailError.value == null && isOptIn && !isLoading.value
    // The effect restarts on every change of isUnlocked, including the first composition with
    // false, and cancels the previous run when the key changes.
    LaunchedEffect(isUnlocked.value) {
        releaseAfterUnlockDelay(config, containers, isUnlocked)
    }
    Column(modifier) {
        OutlinedTextField(
            value = emailValue.value,
            onValueChange = { onEmailChanged(keyPrefix, emailValue, emailError, it) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoading.value && !isUnlocked.value,
            readOnly = false,
            label = { NewsletterInputLabel(keyPrefix).invoke(currentComposer, 0) },
            placeholder = { NewsletterInputPlaceholder(keyPrefix).invoke(currentComposer, 0) },
            supportingText = { NewsletterInputError(emailError).invoke(currentComposer, 0) },
            isError = emailError.value != null,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true,
        )
        // The whole row is the toggle target with checkbox semantics. Passing null as the Checkbox
        // callback leaves taps to the row, so a single tap toggles once.
        Row(
            Modifier.fillMaxWidth()
                .toggleable(
                    value = isOptIn,
                    role = Role.Checkbox,
                    onValueChange = { onOptInToggled(setOptIn, isOptIn, it) }
                )
                .padding(horizontal = 16.dp),
            Arrangement.Start,
            Alignment.Top
        ) {
            Checkbox(
                isOptIn,
                null,
                enabled = !isLoading.value && !isUnlocked.value
            )
            TranslatedText(
                modifier = Modifier.padding(start = 16.dp),
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                textKey = "${keyPrefix}_optin_label"
            )
        }
        TranslatedText(
            modifier = Modifier.padding(start = 53.dp)
                .align(Alignment.Start)
                .clickable { onOpenPrivacyClick(controller, appData, keyPrefix) },
            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
            fontWeight = FontWeight.Bold,
            textDecoration = TextDecoration.Underline,
            textKey = "${keyPrefix}_optin_link"
        )

        Column(Modifier.fillMaxWidth().padding(top = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Button(
                onClick = {
                    onSubmitClick(
                        isEnabled, isPass,
                        data,
                        controller,
                        appData,
                        scope,
                        isLoading,
                        emailError,
                        config,
                        keyPrefix,
                        viewModel,
                        emailValue,
                        isUnlocked
                    )
                },
                modifier = modifier.then(if (isUnlocked.value) Modifier.wrapContentWidth() else Modifier.fillMaxWidth()),
                enabled = isEnabled,
                shape = RoundedCornerShape(shapeAnim.value),
                colors = buttonColors ?: ButtonDefaults.buttonColors(
                    colorAnim.value,
                    MaterialTheme.colorScheme.onPrimary
                ),
            ) {
                // The content depends on isUnlocked and isLoading, so it recomposes as the submit
                // flow updates those holders.
                renderButton(isUnlocked, keyPrefix, textColor, textAlign, style, isLoading)
            }
        }
    }
}

@Composable
fun NewsletterLinks(modifier: Modifier = Modifier) {
    val appData = LocalAppData.current
    // The subscribe link never renders twice. The first slot shows it only when hasAlternative is
    // true and there is no login button; the second slot shows it only when hasAlternative is
    // false.
    Row(modifier, Arrangement.spacedBy(30.dp, Alignment.CenterHorizontally), Alignment.Top) {
        // A login button takes the first slot in place of the subscribe link, whatever
        // hasAlternative is.
        if (appData.hasLoginButton()) {
            TextLink()
        } else if (appData.hasAlternative && appData.hasSubscribeLink) {
            TextLink("subscribe")
        }
        // The second slot shows NoThanksLink whenever hasAlternative is true, so at most two links
        // appear.
        if (appData.hasAlternative) {
            NoThanksLink(null)
        } else if (!appData.hasAlternative && appData.hasSubscribeLink) {
            TextLink("subscribe")
        }
    }
}


/**
 * Uses the same layout as NewsletterWidget without the brand logo, but NewsletterText and
 * NewsletterAction still require paywallDataConfig to be non-null.
 */
@Composable
fun NewsletterCompactWidget(modifier : Modifier = Modifier) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        NewsletterTitle(style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
        NewsletterText(style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        NewsletterAction(style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        NewsletterLinks(Modifier.fillMaxWidth())
    }
}

private fun onOpenPrivacyClick(
    controller: SoftwareKeyboardController?,
    modal: AppProviderData,
    key: String
) {
    // The keyboard is hidden before the modal opens, and a null controller just skips that step.
    controller?.hide()
    modal.openPrivacyModal(key)
}

private fun onSubmitClick(
    isEnabled: Boolean,
    isPass: Boolean,
    data: PaywallResponse,
    controller: SoftwareKeyboardController?,
    appData: AppProviderData,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    emailError: MutableState<String?>,
    config: AccessDataConfig,
    keyPrefix: String,
    viewModel: PaywallViewModel?,
    emailValue: MutableState<String>,
    isUnlocked: MutableState<Boolean>
) {
    if (isEnabled) {
        // The id comes from the pass or newsletter config entry, matching the key prefix chosen by
        // the caller.
        val id = if (isPass) data.config.passId else data.config.newsletterId
        controller?.hide()
        // Setting loading before the coroutine starts lets the next recomposition disable the
        // field, checkbox and button at once. The earlier error is cleared as well.
        isLoading.value = true
        emailError.value = null
        // The widget value mirrors the response action, so a pass flow reports "pass".
        appData.sendEvent(mapOf("action" to "click", "button" to "register", "widget" to data.action), false)
        // The scope comes from rememberCoroutineScope, so the submission is cancelled if
        // NewsletterAction leaves the composition.
        scope.launch {
            submitNewsletter(
                config, isPass, id, keyPrefix, viewModel, emailValue, isLoading, emailError, isUnlocked
            )
        }
    }
}

private fun onEmailChanged(
    keyPrefix: String, emailValue: MutableState<String>,
    emailError: MutableState<String?>, email: String
) {
    // The raw text is stored even when invalid so that typing stays visible, and validation runs
    // on every keystroke.
    emailValue.value = email
    emailError.value = if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
        "${keyPrefix}_email_error"
    } else {
        null
    }
}


// The toggled value is ignored; the current opt-in state is flipped instead.
private fun onOptInToggled(setOptIn: (Boolean) -> Unit, isOptIn: Boolean, checked: Boolean) {
    // toggleable passes the inverse of its value as checked, so inverting the captured isOptIn
    // matches checked whenever that value is current.
    setOptIn.invoke(!isOptIn)
}
