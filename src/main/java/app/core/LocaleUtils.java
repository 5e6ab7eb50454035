package app.core;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The demo account offered on the sign-in screen when no dealer is set, by the language of the
 * locale; other languages get the default entry.
 */
public final class LocaleUtils {

    private static final String[] DEFAULT_DEMO = {"demo@example.com", "demo-pass"};
    private static final Map<String, String[]> DEMO_ACCOUNTS = new HashMap<>();

    static {
        DEMO_ACCOUNTS.put("id", DEFAULT_DEMO);
    }

    private LocaleUtils() {
    }

    public static String getDemoLogin(Locale locale) {
        return demoAccount(locale)[0];
    }

    public static String getDemoPassword(Locale locale) {
        return demoAccount(locale)[1];
    }

    private static String[] demoAccount(Locale locale) {
        String[] account = DEMO_ACCOUNTS.get(locale.getLanguage());
        return account != null ? account : DEFAULT_DEMO;
    }
}
