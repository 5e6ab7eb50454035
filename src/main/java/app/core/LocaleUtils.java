package app.core;

import java.util.Locale;

/**
 * The demo account offered on the sign-in screen when no dealer is set. None is built in, so the
 * demo button shows only for a dealer that sends one.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    public static String getDemoLogin(Locale locale) {
        return "";
    }

    public static String getDemoPassword(Locale locale) {
        return "";
    }
}
