/*
 * A composable icon content that shows the filled VisibilityOff icon while the boolean state is
 * true and the filled Visibility icon while it is false. Because the state's value is read during
 * composition, changing that value redraws the icon. No content description is given.
 */
package app.form;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.VisibilityKt;
import androidx.compose.material.icons.filled.VisibilityOffKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.ComposeInterop;

public final class VisibilityIconContent implements Function2 {
    /**
     * Owned by the caller that toggles it; this lambda only reads the value, and the value must be
     * a Boolean.
     */
    public final MutableState visibilityState;

    public VisibilityIconContent(MutableState state) {
        this.visibilityState = state;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skips redrawing when no inputs changed and skipping is allowed; a change to the state's
        // value still causes a recomposition.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(174795357, changed, -1, "tech.talvodor.commons.oak.components.BlockTextField.<anonymous>.<anonymous>.<anonymous> (BlockTextField.kt:97)");
            }
            // The value is cast to Boolean, so a state holding null or any other type throws here.
            ComposeInterop.icon(((Boolean) this.visibilityState.getValue()).booleanValue() ? VisibilityOffKt.getVisibilityOff(Icons.Filled.INSTANCE) : VisibilityKt.getVisibility(Icons.Filled.INSTANCE), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
