/*
 * Adapts a breast feed, or any other non-bottle, non-solids feed, to a today-screen row. The title
 * fills today_record_breast with the label of the feed's type. The details are its duration,
 * formatted by the shared TodayRecord.duration helper.
 */
package au.com.melridex.android.babyfeeding.today;

import android.content.Context;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

public class TodayBreastFeedRecord extends TodayRecord {

    private final FeedingHistory record;

    public TodayBreastFeedRecord(FeedingHistory record) {
        this.record = record;
    }

    public FeedingHistory getRecord() {
        return record;
    }

    @Override
    public Date getStartTime() {
        return record.getStartTime();
    }

    @Override
    protected int getIconResource() {
        return R.drawable.icon_feeds;
    }

    @Override
    protected String getTitle(Context context) {
        return context.getString(R.string.today_record_breast, context.getString(record.getFeedingType().getResource()));
    }

    @Override
    protected String getDetails(Context context) {
        return duration(context, record.getDurationInMilliseconds());
    }
}
