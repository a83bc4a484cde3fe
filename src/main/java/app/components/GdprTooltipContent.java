package app.components;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.TooltipDefaults;
import androidx.compose.material3.TooltipKt;
import androidx.compose.material3.TooltipState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Tooltip content lambda. It holds the coroutine scope and tooltip state so the anchor it builds
 * can act on the same state that TooltipBox shows.
 */
public final class GdprTooltipContent implements Function2 {
    public final CoroutineScope scope;
    public final TooltipState state;

    public GdprTooltipContent(CoroutineScope scope, TooltipState state) {
        this.state = state;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int changed = ((Number) p1).intValue();
        // Compose skips the body only when the low two bits equal 2 (no changed inputs) and the
        // composer allows skipping. Otherwise it redraws.
        if (!((changed & 3) == 2 && composer.getSkipping())) {
            // Trace start and end are both gated on the same check, so every traceEventStart is
            // paired with a traceEventEnd.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1853899446, changed, -1, "tech.talvodor.access.basic.components.fragments.GDPR.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GDPR.kt:255)");
            }
            TooltipDefaults tooltipDefaults = TooltipDefaults.INSTANCE;
            // The box is sized at 24 dp. The same TooltipState goes to TooltipBox and to the
            // anchor, so the anchor's actions drive what this box shows. The trailing ints are
            // Compose change and default masks and must match the parameter order.
            TooltipKt.TooltipBox(tooltipDefaults.rememberPlainTooltipPositionProvider_kHDZbjc(0.0F, composer, TooltipDefaults.$stable << 3, 1), GdprSingletons.tooltip, this.state, SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(24)), false, false, ComposableLambdaKt.rememberComposableLambda(1062548431, true, new GdprTooltipAnchor(this.scope, this.state), composer, 54), composer, 1575984, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipped, the group is still closed so that the composer's slot table stays
            // balanced.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
