/*
 * Composable body that runs a supplied content lambda and hands it a dismiss callback, which
 * removes a given ComposeView from its parent container. The two-argument invoke unboxes the
 * composer and the change flags, then delegates to the typed invoke. AddContentToViewWrapper
 * creates this body inside its theme call once its loader-or-fetched check passes. The dismiss
 * callback is cached in the composer's remembered slots and is rebuilt only when the container or
 * view instance differs from the previous pass.
 */
package paywall;

import android.view.ViewGroup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.platform.ComposeView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AddContentToView implements Function2 {
    public final ComposableLambda content;
    public final ViewGroup container;
    public final ComposeView composeView;

    public AddContentToView(ComposableLambda content, ViewGroup container, ComposeView composeView) {
        this.content = content;
        this.container = container;
        this.composeView = composeView;
    }

    /**
     * Static, so the cached lambda captures only the container and the view, not this object; it
     * returns Unit to satisfy the Function0 contract.
     */
    public static final Unit removeComposeView(ViewGroup container, ComposeView composeView) {
        container.removeView(composeView);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        this.invoke((Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Runs the body unless the low two change bits equal 2 and the composer is skipping. For
        // example, changed 2 with skipping true jumps to the group end and keeps the last output,
        // while changed 0 always runs.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1772883693, changed, -1, "tech.talvodor.core.paywall.PaywallPresentation.addContentToView.<anonymous>.<anonymous>.<anonymous> (PaywallPresentation.kt:166)");
            }

            // With null content nothing is drawn and no replace group is opened, but the trace
            // event is still closed below.
            if (this.content != null) {
                composer.startReplaceGroup(146168915);
                boolean dirty = composer.changedInstance(this.container);
                ViewGroup capturedContainer = this.container;
                ComposeView capturedComposeView = this.composeView;
                // The non-short-circuit | makes the composer compare both captured instances on
                // every pass, not just the container.
                boolean anyChanged = dirty | composer.changedInstance(capturedComposeView);
                Object onDismiss = composer.rememberedValue();
                // Empty marks the first composition, when no slot value exists yet.
                if (anyChanged || onDismiss == Composer.Companion.getEmpty()) {
                    onDismiss = (Function0) () -> removeComposeView(capturedContainer, capturedComposeView);
                    composer.updateRememberedValue(onDismiss);
                }

                composer.endReplaceGroup();
                // The replace group is closed first, so only the remembered callback sits inside
                // it; calling onDismiss later removes composeView from container.
                this.content.invoke(onDismiss, composer, 0);
            }

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
    }
}
