package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports errors to the log together with the values that were set to describe the state.
 */
public final class ErrorReporter {

    private static final Map<String, Object> values = new LinkedHashMap<>();

    private ErrorReporter() {
    }

    public static synchronized void setValue(String key, int value) {
        values.put(key, value);
    }

    public static synchronized void setValue(String key, String value) {
        values.put(key, value);
    }

    public static synchronized void report(Throwable throwable) {
        Logger.error("Reported with " + values, throwable);
    }
}
