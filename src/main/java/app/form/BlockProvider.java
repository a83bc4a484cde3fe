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
 * CommonsLocals.localBlockData, then renders the block.
 */
public final class BlockProvider implements Function2 {
    public final BlockItem item;
    public final Modifier modifier;
    public final ColorPalette palette;
    public final Map renderers;
    public final Map renderers1;
    public final Function1 onAction;
    public final Function2 content;
    public final Function1 onChange;
    public final CommonsProviderData context;

    public BlockProvider(BlockItem blockItem, Modifier modifier, ColorPalette colorPalette, Map map, Map map2, Function1 function1, Function2 function2, Function1 function12, CommonsProviderData blockConfig) {
       this.item = blockItem;
       this.modifier = modifier;
       this.palette = colorPalette;
       this.renderers = map;
       this.renderers1 = map2;
       this.onAction = function1;
       this.content = function2;
       this.onChange = function12;
       this.context = blockConfig;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1909667731, changed, -1, "tech.talvodor.commons.oak.components.Block.<anonymous> (Block.kt:40)");
            }
            // The content lambda must stay inside the provider because BlockContent's built-in
            // composables read their block from it. Only renderers1 goes to BlockContent for
            // custom types. The lambda is remembered under the key that BlockContent traces, so
            // the same instance is reused across recompositions.
            CompositionLocalKt.CompositionLocalProvider(CommonsLocals.localBlockData.provides(new BlockProviderData(this.item, this.modifier, this.palette, null, this.renderers, this.renderers1, this.onAction, this.content, this.onChange)), (Function2) ComposableLambdaKt.rememberComposableLambda(851234093, true, new BlockContent(this.item, this.renderers1, this.context), composer, 54), composer, ProvidedValue.$stable | 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
