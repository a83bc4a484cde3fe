/*
 * Composable gate for showing the paywall above content. It checks loaderEnabled and, only when
 * that is false, calls the composable isPaywallFetched inside a replace group. If the check
 * passes, it wraps a remembered PresentAboveContent in AccessAndroidTheme; otherwise it draws
 * nothing and only closes its trace.
 */
package paywall;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.AccessTheme;

public final class PresentAboveWrapper implements Function2 {
    public final PaywallPresentation presentation;

    public PresentAboveWrapper(PaywallPresentation presentation) {
        this.presentation = presentation;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Change bits equal to 2 and a skipping composer skip the whole gate.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(496967912, changed, -1, "tech.talvodor.core.paywall.PaywallPresentation.presentAbove.<anonymous>.<anonymous> (PaywallPresentation.kt:77)");
            }

            // Holds the conditional isPaywallFetched call, which && skips whenever loaderEnabled
            // is true.
            composer.startReplaceGroup(-549667079);
            // Nothing is shown while the loader is off and the paywall is not fetched yet
            boolean skipContent;
            if (!this.presentation.loaderEnabled && !this.presentation.isPaywallFetched(composer, 0)) {
                skipContent = true;
            } else {
                skipContent = false;
            }

            composer.endReplaceGroup();
            // Loader off and nothing fetched gives true here; with the loader on, the content is
            // always drawn, fetched or not.
            if (skipContent) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }

            } else {
                // Uses the same key that PresentAboveContent reports to tracing.
                AccessTheme.AccessAndroidTheme((Function2) ComposableLambdaKt.rememberComposableLambda(442815965, true, new PresentAboveContent(this.presentation), composer, 54), composer, 6);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }

            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
