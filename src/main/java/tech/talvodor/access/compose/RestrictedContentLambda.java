/*
 * Composable body that draws nothing and only opens and closes a trace event.
 * RestrictedContentSingletons wraps its single instance as a fixed composable lambda under the
 * same key.
 */
package tech.talvodor.access.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RestrictedContentLambda implements Function2 {
    public static final RestrictedContentLambda INSTANCE = new RestrictedContentLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The skip rule still applies: change bits equal to 2 with a skipping composer jump to the
        // group end.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(160653694, changed, -1, "tech.talvodor.access.compose.ComposableSingletons$RestrictedContentKt.lambda-1.<anonymous> (RestrictedContent.kt:7)");
            }

            // Closes the trace event opened above, with nothing drawn between the two calls.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
