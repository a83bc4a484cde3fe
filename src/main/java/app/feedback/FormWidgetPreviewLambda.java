/*
 * Supplies a stateless composable body that draws the form action with the theme's current
 * typography. It has no fields, so a single shared instance serves every caller, and
 * FormWidgetSingletons wraps that instance.
 */
package app.feedback;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.style.TextAlign;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.ComposeInterop;

public final class FormWidgetPreviewLambda implements Function2 {
    /**
     * Shared instance: with no per-call state there is nothing to distinguish one instance from
     * another.
     */
    final public static FormWidgetPreviewLambda instance = new FormWidgetPreviewLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When the low two bits of changed are 2 and the composer is skipping, the body emits
        // nothing and jumps to the end of its group; changed 0 gives 0 & 3 = 0, so it always
        // draws.
        if (!((changed & 3) == 2 && composer.getSkipping())) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1635137342, changed, -1, "tech.talvodor.access.basic.components.widgets.ComposableSingletons$FormWidgetKt.lambda-1.<anonymous> (FormWidget.kt:146)");
            }
            // Renders the form action centred with bodyLarge typography. The final mask marks
            // the null arguments as defaults, so the callee uses its own values for them.
            FormWidgetKt.FormAction(null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getBodyLarge(), ComposeInterop.textAlignCenter(), null, null, composer, 0, 25);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
