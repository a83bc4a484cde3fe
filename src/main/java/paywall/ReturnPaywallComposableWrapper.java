/*
 * Composable wrapper that puts ReturnPaywallComposable inside AccessAndroidTheme, passing on the
 * modifier, presentation and mode. Unlike the other paywall wrappers, it has no loader-or-fetched
 * gate, so App is drawn whenever the wrapper is not skipped.
 */
package paywall;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import tech.talvodor.access.PaywallMode;
import theme.AccessTheme;

public final class ReturnPaywallComposableWrapper implements Function2 {
    public final Modifier modifier;
    public final PaywallPresentation presentation;
    public final PaywallMode mode;

    public ReturnPaywallComposableWrapper(Modifier modifier, PaywallPresentation presentation, PaywallMode mode) {
        this.modifier = modifier;
        this.presentation = presentation;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skipped when the change bits equal 2 and the composer is skipping.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2097085613, changed, -1, "tech.talvodor.core.paywall.PaywallPresentation.returnPaywallComposable.<anonymous> (PaywallPresentation.kt:57)");
            }

            // A new ReturnPaywallComposable is built on each pass with the current fields; the key
            // matches its trace key.
            AccessTheme.AccessAndroidTheme((Function2) ComposableLambdaKt.rememberComposableLambda(-1010674104, true, new ReturnPaywallComposable(this.modifier, this.presentation, this.mode), composer, 54), composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
