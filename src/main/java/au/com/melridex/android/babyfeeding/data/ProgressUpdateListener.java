/*
 * Adds each progress increment to a running total and passes the new total to the subclass through
 * notify; subclasses also implement setMax.
 */
package au.com.melridex.android.babyfeeding.data;

public abstract class ProgressUpdateListener {
    private int totalCount = 0;

    protected ProgressUpdateListener() {

    }

    public void incrementBy(int value) {
        totalCount += value;

        notify(totalCount);
    }

    public abstract void setMax(final int max);

    protected abstract void notify(int totalCount);
}
