package app.core;

import java.util.List;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String join(List<String> parts, char separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(parts.get(i));
        }
        return builder.toString();
    }
}
