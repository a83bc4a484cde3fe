/*
 * Composable body that draws nothing and only opens and closes a trace event. SnippetSingletons
 * wraps its single instance as a fixed composable lambda under the same key.
 */
package tech.talvodor.access.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SnippetLambda implements Function2 {
    public static final SnippetLambda INSTANCE = new SnippetLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Change bits equal to 2 with a skipping composer jump to the group end, with no tracing.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(371507166, changed, -1, "tech.talvodor.access.compose.ComposableSingletons$SnippetKt.lambda-1.<anonymous> (Snippet.kt:7)");
            }

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
