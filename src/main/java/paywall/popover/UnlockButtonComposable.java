/*
 * Renders the unlock button's label as translated text looked up by the key "unlock_button",
 * through one shared stateless instance, passing null, zero or false for most other TranslatedText
 * parameters.
 */
package paywall.popover;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.components.TranslatedTextKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable content that renders the unlock button label.
 *
 * Uses TranslatedText with the key "unlock_button".
 */
public final class UnlockButtonComposable implements Function2 {
    /**
     * The class has no fields, so this single instance can serve every use without per-composition
     * allocation.
     */
    public static final UnlockButtonComposable INSTANCE = new UnlockButtonComposable();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed;
        // The label is skipped when changed & 3 is 2 and the composer can skip. Otherwise
        // TranslatedText runs again.
        if (((changed = ((Number) changedArg).intValue()) & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-502548624, changed, -1,
                        "tech.talvodor.core.paywall.common.components.ComposableSingletons$PopoverKt.lambda-1.<anonymous> (Popover.kt:111)");
            }
            TranslatedTextKt.TranslatedText(null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, "unlock_button", null,
                    composer, 0, 1572864, 196607);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
