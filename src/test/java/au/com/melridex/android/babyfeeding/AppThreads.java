package au.com.melridex.android.babyfeeding;

/**
 * Waits for the app's own background threads (alarm re-syncs, widget refreshes) that a test set off, so none
 * outlives its test.
 */
public final class AppThreads {

    public static void await() throws InterruptedException {
        boolean waited = true;
        while (waited) {
            waited = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread != Thread.currentThread() && thread.isAlive() && thread.getClass().getName().startsWith("au.com.melridex")) {
                    thread.join(10000);
                    waited = true;
                }
            }
        }
    }
}
