package tech.talvodor.access;

import java.util.LinkedHashMap;

/**
 * The map is public, so any caller may put or read entries; iteration follows insertion
 * order.
 */
public final class OrderedMapHolder {
    public final LinkedHashMap<String, Object> entries = new LinkedHashMap<>();
}
