/*
 * Fills the summary button for the latest bath note. The base class turns the note's start time
 * into the age text and shows no description, and a tap opens the general notes screen.
 */
package au.com.melridex.android.babyfeeding.client.android.today.summary;

import android.app.Activity;

import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;

import java.util.Date;

public class TodaySummaryButtonBathInitializer extends AbstractRecordSummaryButtonInitializer {

    private final GeneralNote record;

    public TodaySummaryButtonBathInitializer(Activity activity, GeneralNote record) {
        super(activity);
        this.record = record;
    }

    @Override
    public TodaySummaryButtonType getButtonType() {
        return TodaySummaryButtonType.BATH;
    }

    @Override
    protected Date getTime() {
        return record == null ? null : record.getStartTime();
    }
}
