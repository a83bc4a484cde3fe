/*
 * Composable body that draws an icon button of size 24. Its click resolves the
 * gdpr_data_processor_tooltip translation into a link and opens it through the provider's openUri
 * callback. The click handler is remembered inside a replace group and rebuilt only when one of
 * the three captured objects changes instance. Otherwise the button keeps the same handler across
 * recompositions.
 */
package app.components;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import tech.talvodor.access.network.responses.PaywallResponse;

import access.compose.AccessDataConfig;
import commons.CommonsProviderData;
import theme.ComposeInterop;

public final class GdprDataProcessorButton implements Function2 {
    public final PaywallResponse response;
    public final AccessDataConfig paywallInfo;
    public final CommonsProviderData actions;

    public GdprDataProcessorButton(PaywallResponse response, AccessDataConfig paywallInfo, CommonsProviderData actions) {
        this.response = response;
        this.paywallInfo = paywallInfo;
        this.actions = actions;
    }

    /**
     * Resolves the key against response and paywallInfo with an empty map, then passes the
     * resulting string to openUri.
     */
    public static final Unit openDataProcessorTooltip(PaywallResponse response, AccessDataConfig paywallInfo, CommonsProviderData actions) {
        String link = TranslatedTextKt.resolveTranslation(response, paywallInfo, "gdpr_data_processor_tooltip", MapsKt.emptyMap());
        actions.getOpenUri().invoke(link);
        return Unit.INSTANCE;
    }

    public final void renderButton(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(708381117, changed, -1,
                        "tech.talvodor.access.basic.components.fragments.GDPR.<anonymous>.<anonymous>.<anonymous> (GDPR.kt:133)");
            }

            Modifier modifier = ComposeInterop.size(Modifier.Companion, 24);

            composer.startReplaceGroup(1090267676);
            // The non-short-circuit | calls changedInstance for all three objects, so every check
            // runs on each pass whatever the earlier results were.
            boolean invalid = composer.changedInstance(response) | composer.changedInstance(paywallInfo) | composer.changedInstance(actions);
            final PaywallResponse currentResponse = response;
            final AccessDataConfig currentInfo = paywallInfo;
            final CommonsProviderData currentActions = actions;
            Object remembered = composer.rememberedValue();

            // Rebuilds on the first pass, when the slot still holds Composer.Companion.getEmpty(),
            // or when any input changed. For example, a new response instance makes invalid true,
            // and a lambda over that instance is stored.
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                Function0 onClick = new Function0() {
                    public final Object invoke() {
                        return GdprDataProcessorButton.openDataProcessorTooltip(currentResponse, currentInfo, currentActions);
                    }
                };
                composer.updateRememberedValue(onClick);
                remembered = onClick;
            }

            Function0 clickHandler = (Function0)remembered;

            // Closes the replace group before IconButton emits anything, so the remembered slot
            // belongs to this group alone.
            composer.endReplaceGroup();

            // The icon content is the shared GdprComposables singleton rather than a new lambda,
            // so it is the same object on every pass.
            IconButtonKt.IconButton(clickHandler, modifier, false, null, null, (Function2)GdprComposables.infoIconBasicLambda, composer,
                    196656, 28);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        renderButton((Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }
}
