/*
 * Thin wrappers over android.util.Log that fix the tag, so every call logs under the same tag at
 * the chosen level.
 */
package app.core;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public final class Logger {

    private static final String TAG = "Monitor";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    /**
     * Logs at the same debug level as debug.
     */
    public static void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * String.valueOf turns the throwable into its toString as the message. Passing the throwable
     * as well also logs its stack trace.
     */
    public static void log(Throwable throwable) {
        Log.d(TAG, String.valueOf(throwable), throwable);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
