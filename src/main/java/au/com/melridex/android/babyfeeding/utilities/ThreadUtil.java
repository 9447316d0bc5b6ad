package au.com.melridex.android.babyfeeding.utilities;

public class ThreadUtil {

    /**
     * Sleeps the current thread; an interrupt ends the sleep early and stays set on the thread.
     */
    public static void sleepFor(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
