/*
 * A composable content lambda that draws one form checkbox for a given checked value. It remembers
 * a change handler keyed on the form state and item, and that handler passes each toggle to the
 * form state's onToggle callback with the item and the new value. The checkbox is disabled while
 * the form is loading or after it has been sent. invoke only unpacks the Composer and the changed
 * flags and then calls Content.
 */
package app.form;

import androidx.compose.material3.CheckboxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import tech.talvodor.commons.oak.data.BlockCheckboxFieldItem;
import theme.ComposeInterop;

public final class BlockCheckboxFieldContent implements Function2 {
    public final boolean checked;
    public final FormProviderData state;
    public final BlockCheckboxFieldItem item;

    public BlockCheckboxFieldContent(FormProviderData state, BlockCheckboxFieldItem item, boolean checked) {
        this.checked = checked;
        this.state = state;
        this.item = item;
    }

    /**
     * Forwards exactly the captured item and the new checked flag to onToggle. It returns Unit so
     * the lambda built from it fits Function1.
     */
    public static final Unit onCheckedChange(FormProviderData formState, BlockCheckboxFieldItem blockCheckboxFieldItem, boolean checked) {
        formState.getOnToggle().invoke(blockCheckboxFieldItem, Boolean.valueOf(checked));
        return Unit.INSTANCE;
    }

    public final void Content(Composer composer, int changed) {
        // When the low bits of changed equal 2 (no inputs changed) and the composer allows
        // skipping, the earlier output is kept and nothing is redrawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1994777170, changed, -1, "tech.talvodor.commons.oak.components.BlockCheckboxField.<anonymous>.<anonymous>.<anonymous> (BlockCheckboxField.kt:63)");
            }
            composer.startReplaceGroup(1787077531);
            // The non-short-circuit | makes both changedInstance calls run every time. Each call
            // records its argument in the composer, and skipping the second one would leave the
            // recorded slots misaligned.
            boolean invalid = composer.changedInstance(this.state) | composer.changedInstance(this.item);
            FormProviderData formState = this.state;
            BlockCheckboxFieldItem blockCheckboxFieldItem = this.item;
            Object onChange = composer.rememberedValue();
            // A new handler is built on first composition (the slot is still empty) or when the
            // state or item instance changed. Otherwise the stored lambda is reused, so Checkbox
            // receives the same callback across recompositions.
            if (invalid || onChange == Composer.Companion.getEmpty()) {
                onChange = (Function1) checkedValue -> onCheckedChange(formState, blockCheckboxFieldItem, ((Boolean) checkedValue).booleanValue());
                composer.updateRememberedValue(onChange);
            }
            composer.endReplaceGroup();
            Modifier modifier = ComposeInterop.padding(Modifier.Companion, 0);
            // Example: with isLoading false and isSent false, enabled is true; if either flag is
            // true, the checkbox is disabled.
            boolean enabled = !this.state.isLoading() && !this.state.isSent();
            CheckboxKt.Checkbox(this.checked, (Function1) onChange, modifier, enabled, null, null, composer, 384, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Content((Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }
}
