/*
 * Composable body that takes texts, variables and logger from the app's paywall data config and
 * calls CommonsProvider with the access config and a remembered content lambda. That lambda draws
 * WidgetContent from the captured response and action state. Unlike the advanced widget, it passes
 * null where the custom segment goes and builds its content inline.
 */
package app.basic;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import tech.talvodor.access.AccessConfig;
import tech.talvodor.access.AccessController;
import tech.talvodor.access.Localizer;
import tech.talvodor.access.OrderedMapHolder;
import tech.talvodor.access.network.responses.PaywallResponse;

import access.compose.AccessDataConfig;
import commons.CommonsProviderKt;
import paywall.AppProviderData;

/**
 * Basic widget lambda which wraps the widget content in the commons provider.
 */
public final class BasicWidgetLambda implements Function2 {
    public final AccessConfig config;
    public final AppProviderData appData;
    public final PaywallResponse response;
    /**
     * WidgetContent receives this same reference, so the content and any other holder share its
     * value.
     */
    public final MutableState actionState;

    public BasicWidgetLambda(AccessConfig config, AppProviderData appData, PaywallResponse response, MutableState actionState) {
        this.config = config;
        this.appData = appData;
        this.response = response;
        this.actionState = actionState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // With changed = 2 and a skipping composer, CommonsProvider is not called; in every other
        // case the whole body runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-163571738, changed, -1, "tech.talvodor.access.basic.Widget.<anonymous>.<anonymous>.<anonymous>.<anonymous> (Widget.kt:111)");
            }

            // Each of the three values falls back to null when there is no data config.
            AccessDataConfig dataConfig = appData.getPaywallDataConfig();
            Localizer texts = dataConfig != null ? dataConfig.texts : null;
            OrderedMapHolder variables = dataConfig != null ? dataConfig.variables : null;
            AccessController logger = dataConfig != null ? dataConfig.logger : null;
            // The inner lambda ignores its own changed argument and passes 0 to WidgetContent,
            // reading response and actionState from this object's fields.
            CommonsProviderKt.CommonsProvider(config, texts, variables, logger, null, null, (Function2) ComposableLambdaKt.rememberComposableLambda(-1265721234, true, (Function2<Composer, Integer, Unit>) (c, ch) -> { WidgetContentKt.WidgetContent(response, actionState, c, 0); return Unit.INSTANCE; }, composer, 54), composer, 1572864, 48);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }
}
