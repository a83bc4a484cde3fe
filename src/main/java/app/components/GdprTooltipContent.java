/*
 * Renders a 24-unit tooltip anchor that pairs a plain tooltip position provider and a shared
 * tooltip body with an icon button. The constructor stores a coroutine scope and a tooltip state.
 * invoke passes that state to TooltipBox and hands both the scope and the state to the icon-button
 * renderer, so the button and the tooltip box act on the same state object.
 */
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
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;
import theme.ComposeInterop;

public final class GdprTooltipContent implements Function2 {
    public final CoroutineScope scope;
    public final TooltipState state;

    public GdprTooltipContent(CoroutineScope scope, TooltipState state) {
        this.state = state;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skipping happens only when the low two bits of changed equal 2 and the composer is
        // skipping; for example, changed 6 gives 6 & 3 = 2, while changed 4 gives 0 and always
        // redraws.
        if (!((changed & 3) == 2 && composer.getSkipping())) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1853899446, changed, -1, "tech.talvodor.access.basic.components.fragments.GDPR.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GDPR.kt:255)");
            }
            // rememberComposableLambda keeps one lambda for this key across recompositions, and
            // each run of that lambda builds a fresh ConformityTooltipIconButtonLambda from the
            // current scope and state.
            TooltipKt.TooltipBox(ComposeInterop.rememberPlainTooltipPositionProvider(TooltipDefaults.INSTANCE, 0.0F, composer, TooltipDefaults.$stable << 3, 1), (Function3)GdprComposables.conformityPlainTooltipLambda, this.state, ComposeInterop.size(Modifier.Companion, 24), false, false, (Function2)ComposableLambdaKt.rememberComposableLambda(1062548431, true, (Function2<Composer, Integer, Unit>) (c, ch) -> { new ConformityTooltipIconButtonLambda(scope, state).renderIconButton(c, ch); return Unit.INSTANCE; }, composer, 54), composer, 1575984, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
