/*
 * Composable gate for the returned paywall. It evaluates loaderEnabled and, only when that is
 * false, calls isPaywallFetched inside a replace group. When the check passes, it draws
 * ReturnPaywallContent inside AccessAndroidTheme; otherwise it closes its trace and draws nothing.
 */
package paywall;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.AccessTheme;

public final class ReturnPaywallWrapper implements Function2 {
    public final PaywallPresentation presentation;

    public ReturnPaywallWrapper(PaywallPresentation presentation) {
        this.presentation = presentation;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Change bits equal to 2 and a skipping composer skip the whole gate.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(823376904, changed, -1, "tech.talvodor.core.paywall.PaywallPresentation.returnPaywall.<anonymous>.<anonymous> (PaywallPresentation.kt:134)");
            }

            // The group wraps the composable isPaywallFetched call, which runs only when
            // loaderEnabled is false.
            composer.startReplaceGroup(-1155528591);
            // Nothing is shown while the loader is off and the paywall is not fetched yet
            boolean skipContent;
            if (!this.presentation.loaderEnabled && !this.presentation.isPaywallFetched(composer, 0)) {
                skipContent = true;
            } else {
                skipContent = false;
            }

            composer.endReplaceGroup();
            // Loader off and not fetched yields true; with the loader on, the content is drawn
            // even before fetching.
            if (skipContent) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }

            } else {
                // The key matches the trace key of ReturnPaywallContent.
                AccessTheme.AccessAndroidTheme((Function2) ComposableLambdaKt.rememberComposableLambda(-596635203, true, new ReturnPaywallContent(this.presentation), composer, 54), composer, 6);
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
