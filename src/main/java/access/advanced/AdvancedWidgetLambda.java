/*
 * Composable body that takes texts, variables and logger from the app's paywall data config and
 * the custom segment from the access config. It then calls CommonsProvider with these values and a
 * remembered AdvancedWidgetBodyLambda as its content. Every value it needs is captured in final
 * fields at construction, and all of them except config are forwarded to that body, which draws
 * AdvancedWidgetContent. Any of the three data-config values and the segment may be null, and each
 * is passed on as null.
 */
package access.advanced;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import tech.talvodor.access.AccessConfig;
import tech.talvodor.access.AccessController;
import tech.talvodor.access.Localizer;
import tech.talvodor.access.OrderedMapHolder;
import tech.talvodor.access.network.responses.PaywallResponse;
import tech.talvodor.access.network.responses.PaywallStylesResponse;

import access.compose.AccessDataConfig;
import app.paywall.PaywallViewModel;
import commons.CommonsProviderKt;
import paywall.AppProviderData;

/**
 * Advanced widget lambda which provides the content and components for the Advanced Widget
 */
public final class AdvancedWidgetLambda implements Function2 {
    /**
     * May be null. The segment lookup guards against that, and the value goes to CommonsProvider
     * either way.
     */
    public final AccessConfig config;
    public final AppProviderData appData;
    public final Modifier modifier;
    public final PaywallStylesResponse stylesResponse;
    public final PaywallResponse paywallResponse;
    public final SoftwareKeyboardController keyboardController;
    public final CoroutineScope scope;
    public final PaywallViewModel viewModel;
    public final List fields;
    public final MutableState submittedState;

    public AdvancedWidgetLambda(AccessConfig config, AppProviderData appData, Modifier modifier, PaywallStylesResponse stylesResponse,
                                PaywallResponse paywallResponse, SoftwareKeyboardController keyboardController, CoroutineScope scope, PaywallViewModel viewModel,
                                List fields, MutableState submittedState) {

        this.config = config;
        this.appData = appData;
        this.modifier = modifier;
        this.stylesResponse = stylesResponse;
        this.paywallResponse = paywallResponse;
        this.keyboardController = keyboardController;
        this.scope = scope;
        this.viewModel = viewModel;
        this.fields = fields;
        this.submittedState = submittedState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-336788106, changed, -1, "tech.talvodor.access.advanced.AdvancedWidget.<anonymous>.<anonymous> (AdvancedWidget.kt:135)");
            }

            // Without a data config, texts, variables and logger all become null instead of
            // throwing.
            AccessDataConfig dataConfig = appData.getPaywallDataConfig();
            Localizer texts = dataConfig != null ? dataConfig.texts : null;
            OrderedMapHolder variables = dataConfig != null ? dataConfig.variables : null;
            AccessController logger = dataConfig != null ? dataConfig.logger : null;
            // The custom_segment entry is cast to String, so a value of another type throws
            // ClassCastException here. A null config gives a null segment.
            String customSegment = config != null ? (String)config.get("custom_segment") : null;
            // The key 723583982 matches the trace key inside AdvancedWidgetBodyLambda.
            // rememberComposableLambda keeps one wrapper for this call and gives it the newly
            // built body on each run, so the content lambda passed to CommonsProvider keeps the
            // same identity across recompositions.
            CommonsProviderKt.CommonsProvider(config, texts, variables, logger, customSegment, null,
                    (Function2) ComposableLambdaKt.rememberComposableLambda(723583982, true,
                            new AdvancedWidgetBodyLambda(modifier, stylesResponse, paywallResponse, keyboardController,
                                    scope, appData, viewModel, fields, submittedState), composer, 54), composer, 1572864, 32);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }
}
