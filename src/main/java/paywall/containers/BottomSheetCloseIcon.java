/*
 * Draws the filled close icon, described as "Close", as a Compose lambda that takes a Composer and
 * change flags and returns Unit; one shared INSTANCE serves wherever such content is wanted.
 * invoke either skips its group or draws the icon through ComposeInterop.icon, between trace
 * events when a trace is running.
 */
package paywall.containers;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.ComposeInterop;

/**
 * The close icon of the bottom sheet header.
 */
public final class BottomSheetCloseIcon implements Function2 {
    /**
     * Holds no state, so a single instance serves every use.
     */
    public static final BottomSheetCloseIcon INSTANCE = new BottomSheetCloseIcon();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Low two flag bits equal to 2, with a composer that may skip, mean nothing changed, so
        // the icon drawn before stays and nothing is drawn again.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1415571257, changed, -1,
                        "tech.talvodor.core.paywall.common.components.containers.ComposableSingletons$BottomSheetHeaderKt.lambda-1.<anonymous> (BottomSheetHeader.kt:72)");
            }
            // 48 marks the content description as static; 12 leaves the modifier and tint at their
            // defaults.
            ComposeInterop.icon(CloseKt.getClose(Icons.Filled.INSTANCE), "Close", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
