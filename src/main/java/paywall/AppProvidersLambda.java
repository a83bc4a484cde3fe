/*
 * Composable body that places AppContentLambda inside CommonsProvider, supplying only the logger
 * from the data configuration. Every other provider argument is null, and the inner body is
 * remembered under the same key that AppContentLambda reports to tracing.
 */
package paywall;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import access.compose.AccessDataConfig;
import commons.CommonsProviderKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AppProvidersLambda implements Function2 {
    /**
     * Only its logger field is read; a null dataConfig would throw on the first pass that runs.
     */
    public final AccessDataConfig dataConfig;

    public AppProvidersLambda(AccessDataConfig dataConfig) {
        this.dataConfig = dataConfig;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-921628072, changed, -1, "tech.talvodor.core.paywall.App.<anonymous> (App.kt:235)");
            }

            // The remembered content is created with tracking off, and AppContentLambda captures
            // no values.
            CommonsProviderKt.CommonsProvider(null, null, null, this.dataConfig.logger, null, null,
                    (Function2) ComposableLambdaKt.rememberComposableLambda(-691728160, false, AppContentLambda.INSTANCE, composer, 54),
                    composer, 1572864, 55);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
