package app.form;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import commons.CommonsProviderData;
import commons.CommonsLocals;
import tech.talvodor.commons.oak.data.BlockItem;
import tech.talvodor.commons.oak.data.ColorPalette;

/**
 * Makes a block's full configuration available to the composables beneath it through
 * CommonsLocals.LocalBlockData, then renders the block.
 */
public final class BlockProvider implements Function2 {
    public final BlockItem item;
    public final Modifier modifier;
    public final ColorPalette palette;
    public final Map paletteStyles;
    public final Map additionalTypes;
    public final Function1 onClick;
    public final Function2 onTriggerEvent;
    public final Function1 onDestroy;
    public final CommonsProviderData commonsData;

    public BlockProvider(BlockItem item, Modifier modifier, ColorPalette palette, Map paletteStyles, Map additionalTypes, Function1 onClick, Function2 onTriggerEvent, Function1 onDestroy, CommonsProviderData commonsData) {
       this.item = item;
       this.modifier = modifier;
       this.palette = palette;
       this.paletteStyles = paletteStyles;
       this.additionalTypes = additionalTypes;
       this.onClick = onClick;
       this.onTriggerEvent = onTriggerEvent;
       this.onDestroy = onDestroy;
       this.commonsData = commonsData;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1909667731, changed, -1, "tech.talvodor.commons.oak.components.Block.<anonymous> (Block.kt:40)");
            }
            // The content lambda must stay inside the provider because BlockContent's built-in
            // composables read their block from it. Only additionalTypes goes to BlockContent for
            // custom types. The lambda is remembered under the key that BlockContent traces, so
            // the same instance is reused across recompositions.
            CompositionLocalKt.CompositionLocalProvider(CommonsLocals.LocalBlockData.provides(new BlockProviderData(this.item, this.modifier, this.palette, null, this.paletteStyles, this.additionalTypes, this.onClick, this.onTriggerEvent, this.onDestroy)), (Function2) ComposableLambdaKt.rememberComposableLambda(851234093, true, new BlockContent(this.item, this.additionalTypes, this.commonsData), composer, 54), composer, ProvidedValue.$stable | 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
