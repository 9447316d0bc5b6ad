/*
 * Holds the page view and summary dialog view for one day offset, plus a flag saying whether that
 * content has been filled. `initialized()` sets the flag, and `reset()` clears it so the next use
 * refills the views.
 */
package au.com.melridex.android.babyfeeding.client.android.today;

import android.view.View;

public class ViewPageCache {
    /**
     * Boxed from the `int` constructor argument, so it is never null in practice, even though
     * `equals` and `hashCode` check for it.
     */
    private final Integer daysAgo;
    private final View page;
    private final View summaryDialogView;
    private boolean initialized;

    public ViewPageCache(int daysAgo, View page, View summaryDialogView) {
        this.daysAgo = daysAgo;
        this.page = page;
        this.summaryDialogView = summaryDialogView;
        this.initialized = false;
    }

    public void reset() {
        initialized = false;
    }

    public void initialized() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Integer getDaysAgo() {
        return daysAgo;
    }

    public View getPage() {
        return page;
    }

    public View getSummaryDialogView() {
        return summaryDialogView;
    }

    /**
     * Identity is `daysAgo` alone. Two caches for the same offset count as equal even when they
     * hold different views or flags, which matches `hashCode`.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ViewPageCache that = (ViewPageCache) o;
        if (daysAgo != null ? !daysAgo.equals(that.daysAgo) : that.daysAgo != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return daysAgo != null ? daysAgo.hashCode() : 0;
    }
}
