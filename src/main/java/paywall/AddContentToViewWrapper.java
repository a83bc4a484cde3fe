/*
 * Composable gate that decides whether the add-to-view content appears and, if so, wraps
 * AddContentToView in the app theme. It reads the presentation's loaderEnabled flag and its
 * composable isPaywallFetched check inside a replace group. It then either draws nothing or passes
 * a remembered AddContentToView, carrying the content, container and compose view, to
 * AccessAndroidTheme.
 */
package paywall;

import android.view.ViewGroup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.AccessTheme;

public final class AddContentToViewWrapper implements Function2 {
    public final PaywallPresentation presentation;
    public final ComposableLambda content;
    public final ViewGroup container;
    public final ComposeView composeView;

    public AddContentToViewWrapper(PaywallPresentation presentation, ComposableLambda content, ViewGroup container, ComposeView composeView) {
        this.presentation = presentation;
        this.content = content;
        this.container = container;
        this.composeView = composeView;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Same skip rule as the inner body: change bits equal to 2 plus a skipping composer skip
        // everything.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1581711106, changed, -1, "tech.talvodor.core.paywall.PaywallPresentation.addContentToView.<anonymous>.<anonymous> (PaywallPresentation.kt:161)");
            }

            // Because && short-circuits, isPaywallFetched runs only when loaderEnabled is false;
            // the replace group keeps that optional composable call in its own group between
            // passes.
            composer.startReplaceGroup(-1283624049);
            // Nothing is shown while the loader is off and the paywall is not fetched yet
            boolean skipContent;
            if (!this.presentation.loaderEnabled && !this.presentation.isPaywallFetched(composer, 0)) {
                skipContent = true;
            } else {
                skipContent = false;
            }

            composer.endReplaceGroup();
            // Loader off and not fetched gives true here, so only the trace is closed; loader on
            // draws the content without asking whether the paywall is fetched.
            if (skipContent) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }

            } else {
                // The key matches the one AddContentToView passes to its trace event, and a fresh
                // AddContentToView with the current fields is built on each pass.
                AccessTheme.AccessAndroidTheme((Function2) ComposableLambdaKt.rememberComposableLambda(1772883693, true, new AddContentToView(this.content, this.container, this.composeView), composer, 54), composer, 6);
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
