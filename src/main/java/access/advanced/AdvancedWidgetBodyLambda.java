/*
 * Composable body that passes its nine captured values, unchanged and in constructor order, to
 * AdvancedWidgetContent together with the composer it is invoked with. AdvancedWidgetLambda builds
 * it and wraps it with rememberComposableLambda before handing it to CommonsProvider, so it runs
 * inside whatever that provider sets up. It holds no state of its own beyond the final references
 * it was given.
 */
package access.advanced;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import tech.talvodor.access.network.responses.PaywallResponse;
import tech.talvodor.access.network.responses.PaywallStylesResponse;

import app.paywall.PaywallViewModel;
import paywall.AppProviderData;

/**
 * Body of the Advanced Widget inside CommonsProvider: draws AdvancedWidgetContent with the same
 * nine values.
 */
public final class AdvancedWidgetBodyLambda implements Function2 {
    public final Modifier modifier;
    public final PaywallStylesResponse stylesResponse;
    public final PaywallResponse paywallResponse;
    public final SoftwareKeyboardController keyboardController;
    public final CoroutineScope scope;
    public final AppProviderData appData;
    public final PaywallViewModel viewModel;
    public final List fields;
    /**
     * AdvancedWidgetContent receives this same MutableState reference, so a write made there is
     * seen by every holder of that reference.
     */
    public final MutableState submittedState;

    public AdvancedWidgetBodyLambda(Modifier modifier, PaywallStylesResponse stylesResponse, PaywallResponse paywallResponse,
                                    SoftwareKeyboardController keyboardController, CoroutineScope scope, AppProviderData appData,
                                    PaywallViewModel viewModel, List fields, MutableState submittedState) {
        this.modifier = modifier;
        this.stylesResponse = stylesResponse;
        this.paywallResponse = paywallResponse;
        this.keyboardController = keyboardController;
        this.scope = scope;
        this.appData = appData;
        this.viewModel = viewModel;
        this.fields = fields;
        this.submittedState = submittedState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The same skip rule as the other widget bodies applies: with changed = 2 and a skipping
        // composer, the content call is left out. Any other pair of low bits draws the content
        // again.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(723583982, changed, -1, "tech.talvodor.access.advanced.AdvancedWidget.<anonymous>.<anonymous>.<anonymous> (AdvancedWidget.kt:136)");
            }

            // Passes 0 as the callee's changed flags instead of forwarding changed.
            AdvancedWidgetContentKt.AdvancedWidgetContent(modifier, stylesResponse, paywallResponse, keyboardController,
                    scope, appData, viewModel, fields, submittedState, composer, 0);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }
}
