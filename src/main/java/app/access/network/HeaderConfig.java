/*
 * Builds a mutable map of three request headers: a JSON content type, a fixed token value and a
 * platform value that the caller supplies or that defaults to "0".
 */
package app.access.network;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class HeaderConfig {
    public final Map headers;

    public HeaderConfig() {
        this(null);
    }

    public HeaderConfig(String platform) {
        if (platform == null) {
            // A null platform, including the one passed by the no-argument constructor, becomes
            // the string "0", so the Platform header always has a value.
            platform = String.valueOf(0);
        }
        this.headers = MapsKt.mutableMapOf(new Pair[]{TuplesKt.to("Content-type", "application/json"), TuplesKt.to("Token", "v5"), TuplesKt.to("Platform", platform)});
    }

    public Map<String, String> getHeaderMap() {
        return headers;
    }
}
