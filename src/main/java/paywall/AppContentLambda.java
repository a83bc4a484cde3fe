/*
 * Composable body that draws Widget and is shared as one stateless instance. AppProvidersLambda
 * passes it as CommonsProvider's content, and AppSingletons wraps it in a fixed composable lambda.
 */
package paywall;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.basic.WidgetKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Inner app body that only draws the widget; it keeps no state of its own.
 */
public final class AppContentLambda implements Function2 {
    /**
     * One instance suffices because the body captures nothing.
     */
    public static final AppContentLambda INSTANCE = new AppContentLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skipped when the change bits equal 2 and the composer is skipping, leaving the widget as
        // it was last drawn.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-691728160, changed, -1, "tech.talvodor.core.paywall.App.<anonymous>.<anonymous> (App.kt:238)");
            }

            // Widget receives null for its single explicit argument.
            WidgetKt.Widget(null, composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
