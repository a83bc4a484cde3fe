/*
 * Maps cursor offsets between original and transformed text using two lookup tables that are
 * fetched from the source Transformation on every call.
 */
package formatting;

import androidx.compose.ui.text.input.OffsetMapping;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class TextOffsetMapping implements OffsetMapping {
    public final Transformation source;

    public TextOffsetMapping(Transformation source) {
        this.source = source;
    }

    public int originalToTransformed(int offset) {
        ArrayList<Integer> table = this.source.getOriginalToTransformed();
        // An offset outside the table is clamped to the nearest valid index. Example: offset 10
        // with a 4-entry table reads entry 3, and -2 reads entry 0. An empty table gives an empty
        // range, and coerceIn then throws.
        return table.get(RangesKt.coerceIn(offset, CollectionsKt.getIndices(table)));
    }

    public int transformedToOriginal(int offset) {
        ArrayList<Integer> table = this.source.getTransformedToOriginal();
        return table.get(RangesKt.coerceIn(offset, CollectionsKt.getIndices(table)));
    }
}
