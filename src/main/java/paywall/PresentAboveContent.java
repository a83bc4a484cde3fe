/*
 * Composable body that shows the paywall App above existing content, with a close callback that
 * restores the presentation's layout. The two-argument invoke unboxes its arguments and calls the
 * typed invoke. The typed invoke takes the view model from the presentation and remembers an
 * onClose lambda keyed on the presentation instance. PresentAboveWrapper builds this body inside
 * its theme once its loader-or-fetched check passes.
 */
package paywall;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.paywall.PaywallViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PresentAboveContent implements Function2 {
    /**
     * Shared source of both the view model and the restoreLayout callback.
     */
    public final PaywallPresentation presentation;

    public PresentAboveContent(PaywallPresentation presentation) {
        this.presentation = presentation;
    }

    /**
     * restoreLayout is read when the callback fires, not when it is cached, so a value set later
     * is still used; null makes closing do nothing.
     */
    public static final Unit invokeRestoreLayout(PaywallPresentation presentation) {
        Function0 restoreLayout = presentation.restoreLayout;
        if (restoreLayout != null) {
            restoreLayout.invoke();
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        this.invoke((Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Change bits equal to 2 with a skipping composer skip the body and keep the last drawn
        // App.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(442815965, changed, -1, "tech.talvodor.core.paywall.PaywallPresentation.presentAbove.<anonymous>.<anonymous>.<anonymous> (PaywallPresentation.kt:82)");
            }

            // Read on every pass that runs, so a new view model reaches App at once.
            PaywallViewModel viewModel = this.presentation.getPaywallViewModel();
            composer.startReplaceGroup(-2134572096);
            boolean dirty = composer.changedInstance(this.presentation);
            PaywallPresentation capturedPresentation = this.presentation;
            Object onClose = composer.rememberedValue();
            // The lambda is rebuilt on first composition, when the slot is Empty, or when a
            // different presentation instance arrives; otherwise the cached one is reused.
            if (dirty || onClose == Composer.Companion.getEmpty()) {
                onClose = (Function0) () -> invokeRestoreLayout(capturedPresentation);
                composer.updateRememberedValue(onClose);
            }

            // The group is closed before App runs, so only the remembered callback lives in it;
            // App then gets a null modifier and false for both flags.
            composer.endReplaceGroup();
            // The trailing 25 is a default mask that tells App which omitted arguments take
            // their defaults.
            PaywallAppKt.App(null, viewModel, (Function0) onClose, false, false, composer, 0, 25);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
    }
}
