/*
 * Sets a layout node's measure policy and its resolved composition locals through
 * ComposeInterop.updaterSet, pairing each with its setter from ComposeUiNode.Companion. It then
 * returns the companion's composite-key-hash setter, so the caller applies that last value itself.
 */
package access.advanced;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import theme.ComposeInterop;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function2;

public abstract class NodeUpdater {
    public static Function2 setNodeParameters(ComposeUiNode.Companion companion, Composer composer, MeasurePolicy measurePolicy, Composer localsComposer, CompositionLocalMap compositionLocalMap) {
        ComposeInterop.updaterSet(composer, measurePolicy, companion.getSetMeasurePolicy());
        ComposeInterop.updaterSet(localsComposer, compositionLocalMap, companion.getSetResolvedCompositionLocals());
        return companion.getSetCompositeKeyHash();
    }
}
