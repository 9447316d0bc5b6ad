package au.com.melridex.android.babyfeeding.utilities.performance;

import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;

/**
 * Runs a Timeable on the calling thread and logs how long it took.
 */
public class TimingsExecutor {

    public void execute(Timeable timeable) {
        long start = System.currentTimeMillis();
        try {
            timeable.execute();
        } finally {
            FeedBabyLogger.d("[" + timeable.getName() + "] took " + (System.currentTimeMillis() - start) + "ms");
        }
    }
}
