/*
 * Orders string keys by integer weights: a key's position in the order list picks its weight from
 * the values list at the same index, and the weights are compared with nulls sorting first.
 */
package app.access.signing;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.comparisons.ComparisonsKt;

public final class OrderComparator implements Comparator {
    public final List order;
    public final ArrayList values;

    public OrderComparator(ArrayList values, List order) {
        this.values = values;
        this.order = order;
    }

    @Override
    public int compare(Object a, Object b) {
        String key = (String) a;
        // Example: with order ["b","a"] and values [5,2], "a" maps to 2 and "b" to 5, so "a" sorts
        // first. A key missing from order gives indexOf -1, and get(-1) throws
        // IndexOutOfBoundsException.
        Integer index = (Integer) this.values.get(this.order.indexOf(key));
        String key2 = (String) b;
        return ComparisonsKt.compareValues(index, (Integer) this.values.get(this.order.indexOf(key2)));
    }
}
