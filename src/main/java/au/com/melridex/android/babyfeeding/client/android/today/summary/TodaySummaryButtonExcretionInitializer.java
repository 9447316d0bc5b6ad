/*
 * Fills the summary button for the latest excretion, showing its type label above how long ago it
 * started.
 */
package au.com.melridex.android.babyfeeding.client.android.today.summary;

import android.app.Activity;

import au.com.melridex.android.babyfeeding.excretions.Excretion;

import java.util.Date;

public class TodaySummaryButtonExcretionInitializer extends AbstractRecordSummaryButtonInitializer {

    private final Excretion record;

    public TodaySummaryButtonExcretionInitializer(Activity activity, Excretion record) {
        super(activity);
        this.record = record;
    }

    @Override
    public TodaySummaryButtonType getButtonType() {
        return TodaySummaryButtonType.EXCRETION;
    }

    @Override
    protected Date getTime() {
        return record == null ? null : record.getStartTime();
    }

    @Override
    protected String getDescription() {
        // Looks up the type's string resource. A null record gives null here, but getTime is then
        // null too, so the base class shows the none text anyway.
        return record == null ? null : getActivity().getString(record.getType().getResource());
    }
}
