/*
 * Composable body that shows the gdpr_rights_tooltip translation through TranslatedText in the
 * theme's onPrimary color, with all other arguments left at null, zero or false.
 */
package app.components;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import theme.ComposeInterop;

/**
 * GDPR rights tooltip lambda for the basic widget
 */

public final class GdprRightsTooltipLambda implements Function2 {

    /**
     * Shared instance, wrapped by GdprComposables as rightsTooltipLambda under -1008193793.
     */
    public static final GdprRightsTooltipLambda INSTANCE = new GdprRightsTooltipLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // With changed = 2 on a skipping pass the earlier text stays; any other pair of low bits
        // draws it again.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1008193793, changed, -1, "tech.talvodor.access.basic.components.fragments.ComposableSingletons$GDPRKt.lambda-2.<anonymous> (GDPR.kt:213)");
            }

            // The color scheme is read through the composer on each run, so a theme change reaches
            // the text the next time this body runs.
            TranslatedTextKt.TranslatedText(null, ComposeInterop.onPrimary(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), 0L, null,
                           null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, "gdpr_rights_tooltip", null, composer, 0, 1572864, 196605);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }
}
