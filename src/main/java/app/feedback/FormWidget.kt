/*
 * Builds a feedback form screen in Compose from composition locals: FormWidget reads app data,
 * view-model data and containers, builds a FormSubmitHandler around one shared unlockedState, and
 * passes that handler, the date format and the filtered fields to FormProvider, which wraps
 * FormAction. The same unlockedState is flipped by the handler and watched by a LaunchedEffect
 * that calls releaseAfterUnlockDelay. FormAction reads its submission state from LocalFormData and
 * drives an animated submit button from it. FormTitle and FormText show translated strings by key,
 * and FormLinks chooses which login, subscribe and no-thanks links to show. FormCompactWidget lays
 * out the same pieces without the logo, provider or effect.
 */
package app.feedback

import access.compose.AccessCompositionLocals.LocalAppData
import access.compose.AccessCompositionLocals.LocalContainersData
import access.compose.AccessCompositionLocals.LocalViewModelData
import advanced.components.AccessBlock
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.components.BrandLogoKt
import app.components.NoThanksLink
import app.components.TextLink
import app.components.TranslatedText
import app.form.FormProvider
import app.keywords.ContentKeywords.formFieldTypes
import commons.CommonsLocals.LocalFormData
import theme.parseColor
import tech.talvodor.commons.oak.data.BlockFieldItem
import oak.util.BlockUtils

@Composable
fun FormWidget(modifier: Modifier = Modifier) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val variables = LocalViewModelData.current
    val appData = LocalAppData.current
    // The !! throws a NullPointerException if paywallDataConfig is null, so the config must be set
    // before this widget composes.
    val dataConfig = appData.paywallDataConfig!!
    val styles = dataConfig.styles
    val containers = LocalContainersData.current
    val coroutineScope = rememberCoroutineScope()

    val paywallData = variables.paywallData
    val viewModel = variables.viewModel
    val fields = paywallData.form?.fields
    // The submit handler receives the state itself so it can flip it
    val unlockedState = remember { mutableStateOf(false) }
    val unlocked by unlockedState

    // Keyed on unlocked, so the effect runs once at first composition with false and is cancelled
    // and relaunched each time the handler flips the state.
    LaunchedEffect(unlocked) {
        releaseAfterUnlockDelay(
            config = dataConfig,
            unlockActions = containers,
            unlockedState = unlockedState,
        )
    }

    // The handler is rebuilt only when one of these keys changes; unlockedState is not a key
    // because remember hands back the same state object on every recomposition.
    val onSubmit = remember(variables, keyboardController, coroutineScope, appData, paywallData, viewModel) {
        FormSubmitHandler(
            viewModel = variables,
            keyboardController = keyboardController,
            scope = coroutineScope,
            appData = appData,
            response = paywallData,
            submitter = viewModel,
            submitted = unlockedState,
        )
    }

    val dateFormat = paywallData.form?.config?.dateFormat
    // Only blocks whose type is in formFieldTypes are kept; when the form or its fields are null,
    // filteredFields stays null.
    val filteredFields =
        fields?.let { BlockUtils.filterBlocksByType(formFieldTypes, it) as MutableList<BlockFieldItem> }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The brandLogo style entry is read as a nullable String, so a missing key passes null to
        // the logo.
        BrandLogoKt.BrandLogo(Modifier, styles["brandLogo"] as String?, currentComposer, 0, 0)

        FormTitle(
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center,
        )

        FormText(
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
        FormProvider(
            onSubmit = onSubmit,
            dateFormat = dateFormat,
            fields = filteredFields,
        ) {
            FormAction(
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
            )
        }
        FormLinks(modifier = Modifier.fillMaxWidth())
    }
}

/**
 * Start alignment is the default; both widgets here override it with centered text and titleLarge.
 */
@Composable
fun FormTitle(
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    textAlign: TextAlign = TextAlign.Start,
) {
    TranslatedText(
        modifier = modifier,
        textAlign = textAlign,
        style = style,
        textKey = "form_title",
    )
}

/**
 * Same shape as FormTitle, differing only in the translation key and in the body style the widgets
 * pass.
 */
@Composable
fun FormText(
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    textAlign: TextAlign = TextAlign.Start,
) {
    TranslatedText(
        modifier = modifier,
        textAlign = textAlign,
        style = style,
        textKey = "form_desc",
    )
}

@Composable
@JvmName("FormAction")
fun FormAction(
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    textAlign: TextAlign = TextAlign.Start,
    colors: ButtonColors? = null,
    color: Color? = null,
) {
    val appData = LocalAppData.current
    val dataConfig = appData.paywallDataConfig!!
    val styles = dataConfig.styles
    val variables = LocalViewModelData.current
    val paywallData = variables.paywallData
    val fields = paywallData.form?.fields
    val formState = LocalFormData.current

    // Over 100 ms the colour moves between the buttonColor and unlockedColor style entries as
    // isSent changes; both keys are read with !!, so each must be present even before the form is
    // sent.
    val animatedButtonColor by animateColorAsState(
        targetValue = parseColor(
            if (formState.isSent) styles.get<String>("unlockedColor")!! else styles.get<String>("buttonColor")!!,
        ),
        animationSpec = tween(100),
        label = "color",
    )
    // The corner radius grows from 4.dp to 50.dp once sent, and together with wrapContentWidth
    // below this turns the full-width button into a rounded pill.
    val animatedRadius by animateDpAsState(
        targetValue = if (formState.isSent) 50.dp else 4.dp,
        animationSpec = tween(100),
        label = "radius",
    )
    // A caller-supplied colors value replaces the animated container colour entirely, so the
    // colour animation shows only when colors is null.
    val buttonColors = colors ?: ButtonDefaults.buttonColors(
        containerColor = animatedButtonColor,
        contentColor = MaterialTheme.colorScheme.onPrimary,
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This loop walks paywallData.form.fields as stored, not the filteredFields list that
        // FormWidget hands to FormProvider.
        fields?.forEach {
            AccessBlock(block = it)
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The button is disabled while formState.isLoading is true, so onSubmit cannot be
            // invoked again until loading ends.
            Button(
                onClick = { formState.onSubmit.invoke() },
                modifier = modifier.then(
                    if (formState.isSent) Modifier.wrapContentWidth() else Modifier.fillMaxWidth(),
                ),
                enabled = !formState.isLoading,
                shape = RoundedCornerShape(animatedRadius),
                colors = buttonColors,
            ) {
                // buttonContent is called with the FormActionButton instance as its receiver, so
                // it renders from the same formState, colour, alignment and style.
                with(FormActionButton(
                    formState = formState,
                    contentColor = color,
                    textAlign = textAlign,
                    textStyle = style,
                )) { buttonContent() }
            }
        }
    }
}

@Composable
fun FormLinks(modifier: Modifier = Modifier) {
    val appData = LocalAppData.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(space = 30.dp, alignment = Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top,
    ) {
        // The when shows at most one link here, and login takes priority. With login, alternative
        // and subscribe all true, the row is login then no-thanks, and subscribe never appears;
        // with only the alternative and subscribe true, it is subscribe then no-thanks.
        when {
            appData.hasLoginButton() -> TextLink("login")
            appData.hasAlternative && appData.hasSubscribeLink -> TextLink("subscribe")
        }

        if (appData.hasAlternative) NoThanksLink()

        // Without an alternative, subscribe comes last and can appear alongside login. With an
        // alternative, the branch above places it before the no-thanks link.
        if (!appData.hasAlternative && appData.hasSubscribeLink) {
            TextLink("subscribe")
        }
    }
}

/**
 * This variant has no logo, no FormProvider wrapper and no unlock delay. FormAction reads its form
 * state from whatever LocalFormData holds here.
 */
@Composable
fun FormCompactWidget(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        FormTitle(
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center,
        )

        FormText(
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
        // This uses the same FormAction as FormWidget, so the button colour, radius, width and
        // enabled state still come from whichever form state LocalFormData holds here.
        FormAction(
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
        // The link row follows the same hasLoginButton, hasAlternative and hasSubscribeLink rules
        // as in FormWidget.
        FormLinks(modifier = Modifier.fillMaxWidth())
    }
}
