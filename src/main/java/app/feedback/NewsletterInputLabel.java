/*
 * Renders one translated label per input, with the key built from the name given at construction.
 * invoke runs only the skip check and, when not skipping, one TranslatedText call that passes the
 * built key and sets the other arguments to null, zero or false.
 */
package app.feedback;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.components.TranslatedTextKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable that shows the translated label for an input named by inputName.
 */
public final class NewsletterInputLabel implements Function2 {
    public final String inputName;

    public NewsletterInputLabel(String inputName) {
        this.inputName = inputName;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if (!((changed & 3) == 2 && composer.getSkipping())) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1259263070, changed, -1, "tech.talvodor.access.basic.components.widgets.NewsletterAction.<anonymous>.<anonymous> (NewsletterWidget.kt:254)");
            }
            // The key is the input name plus "_input": "email" gives "email_input", and a null
            // name gives "null_input" by string concatenation.
            TranslatedTextKt.TranslatedText(null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, this.inputName + "_input", null, composer, 0, 0, 196607);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
