/*
 * Stateless composable body that draws the outlined Info icon at size 24, tinted with the theme's
 * onBackground color and labelled "Info".
 */
package app.components;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.InfoKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import theme.ComposeInterop;

/**
 * Info icon for the GDPR section of the basic widget
 */

public final class GdprConformityInfoIconLambda implements Function2 {

    /**
     * Single shared instance, wrapped by GdprComposables as conformityInfoIconLambda under
     * 1264079058, the same key used for tracing below.
     */
    public static final GdprConformityInfoIconLambda INSTANCE = new GdprConformityInfoIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skips only when the low flag bits equal 2 and the composer allows it. Because the lambda
        // takes no inputs of its own, a skipped pass keeps the icon drawn earlier.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1264079058, changed, -1, "tech.talvodor.access.basic.components.fragments.ComposableSingletons$GDPRKt.lambda-7.<anonymous> (GDPR.kt:272)");
            }

            Modifier modifier = ComposeInterop.size(Modifier.Companion, 24);
            // 432 is 48 + 384, the all-bits pattern BrandLogo uses for a defaulted slot. Here it
            // fills the second and third slots, which hold the literal description and the fixed
            // modifier.
            ComposeInterop.icon(InfoKt.getInfo(Icons.Outlined.INSTANCE), "Info", modifier,
                                 ComposeInterop.onBackground(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 432, 0);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }
}
