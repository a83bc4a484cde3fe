/*
 * Composable body that runs a supplied content lambda with the current composer and a zero change
 * mask, adding only skip handling and tracing around it.
 */
package paywall;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProvidersWrapperLambda implements Function2 {
    /**
     * Cast to Function2 and called with the composer and 0; a null value throws when the body
     * runs.
     */
    public final ComposableLambda content;

    public ProvidersWrapperLambda(ComposableLambda content) {
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When the change bits equal 2 and the composer is skipping, the content is not run at
        // all.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1752123711, changed, -1, "tech.talvodor.core.paywall.App.ProvidersWrapper.<anonymous>.<anonymous> (App.kt:225)");
            }

            ((Function2) this.content).invoke(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
