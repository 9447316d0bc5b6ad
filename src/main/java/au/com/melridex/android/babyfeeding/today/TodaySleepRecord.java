/*
 * Adapts a finished sleep to a today-screen row. The title is a fixed sleep string, and the
 * details are the sleep's total duration formatted by the shared TodayRecord.duration helper.
 */
package au.com.melridex.android.babyfeeding.today;

import android.content.Context;

import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

public class TodaySleepRecord extends TodayRecord {

    private final Sleeping record;

    public TodaySleepRecord(Sleeping record) {
        this.record = record;
    }

    public Sleeping getRecord() {
        return record;
    }

    @Override
    public Date getStartTime() {
        return record.getStartTime();
    }

    @Override
    protected int getIconResource() {
        return R.drawable.icon_sleeps;
    }

    @Override
    protected String getTitle(Context context) {
        return context.getString(R.string.today_record_sleep);
    }

    @Override
    protected String getDetails(Context context) {
        return duration(context, record.getTotalDuration());
    }
}
