/*
 * Renders the placeholder text for one input through the same translation call as the label. It
 * stores only the input name and reads no other state, so its output depends only on that name and
 * on what TranslatedText does with the key.
 */
package app.feedback;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.components.TranslatedTextKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable that shows the translated input placeholder for inputName. It builds the same key as
 * NewsletterInputLabel but uses its own group key.
 */
public final class NewsletterInputPlaceholder implements Function2 {
    public final String inputName;

    public NewsletterInputPlaceholder(String inputName) {
        this.inputName = inputName;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Nothing is redrawn when the low two bits of changed are 2 and the composer is skipping;
        // in that case skipToGroupEnd keeps this group's earlier output.
        if (!((changed & 3) == 2 && composer.getSkipping())) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1741285379, changed, -1, "tech.talvodor.access.basic.components.widgets.NewsletterAction.<anonymous>.<anonymous> (NewsletterWidget.kt:255)");
            }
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
