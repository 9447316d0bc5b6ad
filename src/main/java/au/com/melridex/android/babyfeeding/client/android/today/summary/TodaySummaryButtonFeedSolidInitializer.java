/*
 * Fills the summary button for the latest solids feed: just the age of its start time, or the none
 * text when no record is passed.
 */
package au.com.melridex.android.babyfeeding.client.android.today.summary;

import android.app.Activity;

import au.com.melridex.android.babyfeeding.history.SolidsFeedingHistory;

import java.util.Date;

public class TodaySummaryButtonFeedSolidInitializer extends AbstractRecordSummaryButtonInitializer {

    private final SolidsFeedingHistory record;

    public TodaySummaryButtonFeedSolidInitializer(Activity activity, SolidsFeedingHistory record) {
        super(activity);
        this.record = record;
    }

    @Override
    public TodaySummaryButtonType getButtonType() {
        return TodaySummaryButtonType.FEED_SOLID;
    }

    @Override
    protected Date getTime() {
        return record == null ? null : record.getStartTime();
    }
}
