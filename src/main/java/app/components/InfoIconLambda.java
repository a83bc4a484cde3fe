/*
 * Stateless composable body that draws the outlined Info icon at size 24, tinted with onBackground
 * from the current theme and labelled "Info".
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
 * Info icon lambda for the basic widget
 */

public final class InfoIconLambda implements Function2 {

    /**
     * Shared instance, wrapped as GdprComposables.infoIconBasicLambda under -1115269632 and shown
     * inside the icon button of GdprDataProcessorButton.
     */
    public static final InfoIconLambda INSTANCE = new InfoIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skipping needs both a low flag pair of exactly 2 and a skipping composer; otherwise the
        // icon is drawn again.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1115269632, changed, -1, "tech.talvodor.access.basic.components.fragments.ComposableSingletons$GDPRKt.lambda-1.<anonymous> (GDPR.kt:145)");
            }

            Modifier modifier = ComposeInterop.size(Modifier.Companion, 24);
            // 432 is 48 + 384, the defaulted-slot bit pattern used in BrandLogo, set for the
            // second and third arguments, which are a literal and a fixed modifier.
            ComposeInterop.icon(InfoKt.getInfo(Icons.Outlined.INSTANCE), "Info", modifier,
                                 ComposeInterop.onBackground(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 432, 0);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }
}
