package au.com.melridex.android.babyfeeding;

import au.com.melridex.android.babyfeeding.utilities.SelfManagingThread;

import java.util.HashSet;
import java.util.Set;

/**
 * Waits for the app's own background threads (alarm re-syncs, widget refreshes) that a test set off, so none
 * outlives its test. Timer loops (SelfManagingThread) run until their record stops, so they are not waited for;
 * any other thread is waited for once, at most ten seconds.
 */
public final class AppThreads {

    public static void await() throws InterruptedException {
        Set<Thread> waitedFor = new HashSet<>();
        boolean waited = true;
        while (waited) {
            waited = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread != Thread.currentThread() && thread.isAlive() && !(thread instanceof SelfManagingThread) && waitedFor.add(thread) && thread.getClass().getName().startsWith("au.com.melridex")) {
                    thread.join(10000);
                    waited = true;
                }
            }
        }
    }
}
