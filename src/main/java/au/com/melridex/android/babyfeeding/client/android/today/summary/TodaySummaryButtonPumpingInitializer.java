/*
 * Fills the summary button for the latest pumping session, showing its side label above the age of
 * its start time.
 */
package au.com.melridex.android.babyfeeding.client.android.today.summary;

import android.app.Activity;

import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;

import java.util.Date;

public class TodaySummaryButtonPumpingInitializer extends AbstractRecordSummaryButtonInitializer {

    private final PumpingRecord record;

    public TodaySummaryButtonPumpingInitializer(Activity activity, PumpingRecord record) {
        super(activity);
        this.record = record;
    }

    @Override
    public TodaySummaryButtonType getButtonType() {
        return TodaySummaryButtonType.PUMPING;
    }

    @Override
    protected Date getTime() {
        return record == null ? null : record.getStartTime();
    }

    @Override
    protected String getDescription() {
        // The side's label resource is resolved through the activity. Without a record this
        // returns null, and the base class shows the none text because getTime is null too.
        return record == null ? null : getActivity().getString(record.getPumpingSide().getLabelResource());
    }
}
