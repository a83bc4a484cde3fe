/*
 * Shows the current newsletter input error as translated text, or nothing when there is no error.
 * The value is read from the shared mutable state on every run of invoke, so the code that sets
 * that state controls whether the text appears.
 */
package app.feedback;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.components.TranslatedTextKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NewsletterInputError implements Function2 {
    public final MutableState errorState;

    public NewsletterInputError(MutableState errorState) {
        this.errorState = errorState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if (!((changed & 3) == 2 && composer.getSkipping())) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-381632277, changed, -1, "tech.talvodor.access.basic.components.widgets.NewsletterAction.<anonymous>.<anonymous> (NewsletterWidget.kt:258)");
            }
            // Reading the state during composition subscribes this body, so a new value triggers
            // recomposition; a value that is not a String fails the cast.
            String error = (String) this.errorState.getValue();
            if (error != null) {
                TranslatedTextKt.TranslatedText(null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, error, null, composer, 0, 0, 196607);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
