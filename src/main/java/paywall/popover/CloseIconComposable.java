/*
 * Draws a filled close icon with the description "Close popover", aligned to the center end of the
 * BoxScope given at construction, as a composable function that recomposition may skip.
 */
package paywall.popover;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.ComposeInterop;

/**
 * The close icon of the popover, aligned to the center end of its box.
 */
public final class CloseIconComposable implements Function2 {
    public final BoxScope boxScope;

    public CloseIconComposable(BoxScope boxScope) {
        this.boxScope = boxScope;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed;
        // The icon is skipped only when changed & 3 equals 2 and the composer permits skipping.
        // Other low bits, such as 0 or 1, draw it again.
        if (((changed = ((Number) changedArg).intValue()) & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1838979869, changed, -1,
                        "tech.talvodor.core.paywall.common.components.Popover.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (Popover.kt:84)");
            }
            // Alignment comes from the captured BoxScope, so the icon lands at the center end only
            // when this runs inside that box's content.
            Modifier modifier = boxScope.align(Modifier.Companion, Alignment.Companion.getCenterEnd());
            ComposeInterop.icon(CloseKt.getClose(Icons.Filled.INSTANCE), "Close popover", modifier, 0L, composer, 48, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
