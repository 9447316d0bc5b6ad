package au.com.melridex.android.babyfeeding.utilities;

/**
 * Whether one of the app's screens is showing: screens set it on resume and clear it on pause.
 */
public class FeedBabyForegroundCache {

    private static volatile boolean foreground;

    public static boolean isForeground() {
        return foreground;
    }

    public static void setForeground(boolean isForeground) {
        foreground = isForeground;
    }
}
