package shared;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Remembers when something keyed by a name was last done, so it can be held back for a while.
 */
public final class Throttle {

    private static final Map<String, Long> marks = new HashMap<>();

    private Throttle() {
    }

    public static synchronized void mark(String key) {
        marks.put(key, System.currentTimeMillis());
    }

    public static synchronized void reset(String key) {
        marks.remove(key);
    }

    /**
     * True when the key was marked within the last amount of units.
     */
    public static synchronized boolean wasDoneWithin(TimeUnit unit, long amount, String key) {
        Long mark = marks.get(key);
        return mark != null && System.currentTimeMillis() - mark < unit.toMillis(amount);
    }
}
