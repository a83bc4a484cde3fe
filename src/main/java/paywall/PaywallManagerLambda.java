/*
 * Composable body that draws nothing; when it is not skipped, it only opens and closes a trace
 * event. PaywallManagerSingletons wraps its single instance in a fixed composable lambda with the
 * same key.
 */
package paywall;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PaywallManagerLambda implements Function2 {
    public static final PaywallManagerLambda INSTANCE = new PaywallManagerLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Even with no output the skip rule applies: change bits equal to 2 with a skipping
        // composer jump straight to the group end.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-535627264, changed, -1, "tech.talvodor.core.paywall.ComposableSingletons$PaywallManagerKt.lambda-1.<anonymous> (PaywallManager.kt:51)");
            }

            // Closes the trace event opened just above; each check reads the tracing state on its
            // own.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
