/*
 * Fills the summary button for the latest breast feed, showing its feeding type label above the
 * age of its start time.
 */
package au.com.melridex.android.babyfeeding.client.android.today.summary;

import android.app.Activity;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;

import java.util.Date;

public class TodaySummaryButtonFeedBreastInitializer extends AbstractRecordSummaryButtonInitializer {

    private final FeedingHistory record;

    public TodaySummaryButtonFeedBreastInitializer(Activity activity, FeedingHistory record) {
        super(activity);
        this.record = record;
    }

    @Override
    public TodaySummaryButtonType getButtonType() {
        return TodaySummaryButtonType.FEED_BREAST;
    }

    @Override
    protected Date getTime() {
        return record == null ? null : record.getStartTime();
    }

    @Override
    protected String getDescription() {
        // The label comes from the feeding type's string resource, so it follows the app's
        // resources. Without a record, the base class shows the none text instead.
        return record == null ? null : getActivity().getString(record.getFeedingType().getResource());
    }
}
