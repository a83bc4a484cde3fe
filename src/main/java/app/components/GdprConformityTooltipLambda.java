/*
 * Composable body that shows the text for the key gdpr_conformity_title_tooltip through
 * TranslatedText, in the theme's onPrimary color. Every other argument is left at null, zero or
 * false.
 */
package app.components;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import theme.ComposeInterop;

/**
 * GDPR conformity tooltip for the basic widget
 */

public final class GdprConformityTooltipLambda implements Function2 {

    /**
     * Shared instance, wrapped by GdprComposables as conformityTooltipLambda under -2145209374.
     */
    public static final GdprConformityTooltipLambda INSTANCE = new GdprConformityTooltipLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // A skipping composer with changed = 2 leaves the text as it was; any other pair of low
        // bits draws it again.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2145209374, changed, -1, "tech.talvodor.access.basic.components.fragments.ComposableSingletons$GDPRKt.lambda-5.<anonymous> (GDPR.kt:260)");
            }

            // Only the translation key differs from the rights tooltip. Color and placeholder
            // arguments are the same.
            TranslatedTextKt.TranslatedText(null, ComposeInterop.onPrimary(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), 0L, null,
                           null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, "gdpr_conformity_title_tooltip", null, composer, 0, 1572864, 196605);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }
}
