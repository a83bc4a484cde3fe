/*
 * Composable body that draws the paywall App with the presentation's view model and nothing else:
 * no modifier, no close callback and both flags false. ReturnPaywallWrapper creates it in the
 * theme after its loader-or-fetched check.
 */
package paywall;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import app.paywall.PaywallViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ReturnPaywallContent implements Function2 {
    public final PaywallPresentation presentation;

    public ReturnPaywallContent(PaywallPresentation presentation) {
        this.presentation = presentation;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Change bits equal to 2 with a skipping composer skip the App call.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-596635203, changed, -1, "tech.talvodor.core.paywall.PaywallPresentation.returnPaywall.<anonymous>.<anonymous>.<anonymous> (PaywallPresentation.kt:139)");
            }

            Modifier modifier = null;
            // Read on each pass that runs, so App always sees the presentation's current view
            // model.
            PaywallViewModel viewModel = this.presentation.getPaywallViewModel();
            Function0 onClose = null;
            // Differs from ReturnPaywallComposable in passing null for the modifier and false for
            // the bottom-sheet flag and the fifth flag.
            PaywallAppKt.App(modifier, viewModel, onClose, false, false, composer, 0, 29);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
