/*
 * Fills the summary button for the latest bottle feed: only the age of its start time is shown,
 * and a tap opens the feeds screen it shares with breast and solid feeds.
 */
package au.com.melridex.android.babyfeeding.client.android.today.summary;

import android.app.Activity;

import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;

import java.util.Date;

public class TodaySummaryButtonFeedBottleInitializer extends AbstractRecordSummaryButtonInitializer {

    private final BottleFeedingHistory record;

    public TodaySummaryButtonFeedBottleInitializer(Activity activity, BottleFeedingHistory record) {
        super(activity);
        this.record = record;
    }

    @Override
    public TodaySummaryButtonType getButtonType() {
        return TodaySummaryButtonType.FEED_BOTTLE;
    }

    @Override
    protected Date getTime() {
        return record == null ? null : record.getStartTime();
    }
}
