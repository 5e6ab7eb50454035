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

    /**
     * True for null and for text of whitespace only.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static String trim(String text) {
        return text == null ? null : text.trim();
    }

    /**
     * Trimmed text, or null when nothing is left.
     */
    public static String normalize(String text) {
        return isBlank(text) ? null : text.trim();
    }

    public static String capitalize(String text) {
        return isEmpty(text) ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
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
