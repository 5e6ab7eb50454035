package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds maps from literals.
 */
public final class MapBuilder {

    private MapBuilder() {
    }

    /**
     * Keys and values alternate: of(k1, v1, k2, v2, ...).
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> of(Object... keysAndValues) {
        Map<K, V> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((K) keysAndValues[i], (V) keysAndValues[i + 1]);
        }
        return map;
    }
}
