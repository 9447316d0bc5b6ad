/*
 * Sends the app's debug, info and warning messages to Android's log. Each one-argument form passes
 * the shared tag to its tag-taking twin, so the tag lives in one place.
 */
package au.com.melridex.android.babyfeeding.utilities;

import android.util.Log;

/**
 * The app's log, under one tag unless the caller gives its own.
 */
public class FeedBabyLogger {

    private static final String TAG = "FEEDBABY";

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        // String.valueOf logs a null message as the text "null" rather than handing null to Log.
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String message) {
        i(TAG, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /**
     * The throwable overloads call Log directly with the shared tag, and they are the only ones
     * here that log a stack trace.
     */
    public static void i(String message, Throwable throwable) {
        Log.i(TAG, message, throwable);
    }

    public static void w(String message) {
        w(TAG, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void w(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}
