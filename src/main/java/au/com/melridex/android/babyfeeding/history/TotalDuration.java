/*
 * Holds a summed duration and an item count and gives their integer average; zero items yields 0.
 */
package au.com.melridex.android.babyfeeding.history;

public class TotalDuration {

    private final long total;
    private final int itemsCount;

    public TotalDuration(long total, int itemsCount) {
        this.total = total;
        this.itemsCount = itemsCount;
    }

    public long getAverage() {
        if (itemsCount == 0) {
            return 0;
        }
        // Integer division truncates, so 10 over 3 items gives 3.
        return total / itemsCount;
    }
}
