package au.com.melridex.android.babyfeeding.client.android.widgets;

import android.view.View;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;

/**
 * Builds the rows of the feed lists and fills them from a feed.
 */
public interface FeedingHistoryItemViewFactory {

    View createViewForItem();

    void injectDataForView(FeedingHistoryItemViewHolder holder, FeedingHistory feedingHistory, boolean showTimeAgoUnits);
}
