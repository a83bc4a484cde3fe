/*
 * Composable body that returns the paywall App as embeddable content, using the caller's modifier
 * and a layout chosen from the paywall mode. It takes the view model from the presentation on each
 * pass and passes no close callback. ReturnPaywallComposableWrapper creates it inside
 * AccessAndroidTheme.
 */
package paywall;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import app.paywall.PaywallViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import tech.talvodor.access.PaywallMode;

public final class ReturnPaywallComposable implements Function2 {
    public final Modifier modifier;
    public final PaywallPresentation presentation;
    /**
     * Only compared against BOTTOM_SHEET.
     */
    public final PaywallMode mode;

    public ReturnPaywallComposable(Modifier modifier, PaywallPresentation presentation, PaywallMode mode) {
        this.modifier = modifier;
        this.presentation = presentation;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Change bits equal to 2 with a skipping composer skip the App call.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1010674104, changed, -1, "tech.talvodor.core.paywall.PaywallPresentation.returnPaywallComposable.<anonymous>.<anonymous> (PaywallPresentation.kt:58)");
            }

            PaywallViewModel viewModel = this.presentation.getPaywallViewModel();
            // No close callback is given here, unlike in PresentAboveContent.
            Function0 onClose = null;
            // True only for BOTTOM_SHEET; any other mode, or null, gives false.
            boolean bottomSheet = this.mode == PaywallMode.BOTTOM_SHEET;
            // The fifth argument is true here, while the other App callers in this package pass
            // false.
            PaywallAppKt.App(this.modifier, viewModel, onClose, bottomSheet, true, composer, 24576, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
