/*
 * Composable body that draws nothing; when it is not skipped, it only opens and closes a trace
 * event. PaywallPresentationSingletons wraps its single instance as a fixed composable lambda
 * under the same key.
 */
package paywall;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PaywallPresentationLambda implements Function2 {
    public static final PaywallPresentationLambda INSTANCE = new PaywallPresentationLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Change bits equal to 2 with a skipping composer jump to the group end without tracing.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-465360936, changed, -1, "tech.talvodor.core.paywall.ComposableSingletons$PaywallPresentationKt.lambda-1.<anonymous> (PaywallPresentation.kt:44)");
            }

            // Closes the trace event opened above; nothing is drawn between the two calls.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
