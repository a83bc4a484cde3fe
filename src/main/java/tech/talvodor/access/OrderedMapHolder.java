package tech.talvodor.access;

import java.util.LinkedHashMap;

/**
 * The map is raw and public, so any caller may put or read entries; iteration follows insertion
 * order.
 */
public final class OrderedMapHolder {
    public final LinkedHashMap entries = new LinkedHashMap();
}
