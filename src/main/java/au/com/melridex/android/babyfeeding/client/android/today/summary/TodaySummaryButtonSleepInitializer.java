/*
 * Fills the summary button for the latest sleep with the age of its start time. While the sleep is
 * still running, a sleeping note is added above that age.
 */
package au.com.melridex.android.babyfeeding.client.android.today.summary;

import android.app.Activity;

import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

public class TodaySummaryButtonSleepInitializer extends AbstractRecordSummaryButtonInitializer {

    private final Sleeping record;

    public TodaySummaryButtonSleepInitializer(Activity activity, Sleeping record) {
        super(activity);
        this.record = record;
    }

    @Override
    public TodaySummaryButtonType getButtonType() {
        return TodaySummaryButtonType.SLEEP;
    }

    @Override
    protected Date getTime() {
        return record == null ? null : record.getStartTime();
    }

    @Override
    protected String getDescription() {
        // Only an in-progress sleep gets a description. A finished sleep, or no record at all,
        // returns null, so the base class shows the age or the none text alone.
        return record != null && record.isInProgress() ? getActivity().getString(R.string.today_summary_sleeping) : null;
    }
}
