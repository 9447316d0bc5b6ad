package au.com.melridex.android.babyfeeding.utilities;

/**
 * Runs preLoop once, then doWorkInLoop about once a second until stopRunning is called.
 */
public abstract class SelfManagingThread extends Thread {

    private static final long LOOP_INTERVAL_IN_MILLISECONDS = 1000L;

    private volatile boolean running = true;

    @Override
    public void run() {
        preLoop();
        while (running) {
            doWorkInLoop();
            ThreadUtil.sleepFor(LOOP_INTERVAL_IN_MILLISECONDS);
        }
    }

    public void stopRunning() {
        running = false;
        interrupt();
    }

    protected void preLoop() {
    }

    protected abstract void doWorkInLoop();
}
