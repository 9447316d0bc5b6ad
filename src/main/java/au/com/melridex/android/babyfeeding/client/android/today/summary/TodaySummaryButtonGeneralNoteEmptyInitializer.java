/*
 * Always returns a null time, so the base class shows the none text under the journal title, and a
 * tap still opens the general notes screen.
 */
package au.com.melridex.android.babyfeeding.client.android.today.summary;

import android.app.Activity;

import java.util.Date;

/**
 * The journal button when no category has a recent note.
 */
public class TodaySummaryButtonGeneralNoteEmptyInitializer extends AbstractRecordSummaryButtonInitializer {

    public TodaySummaryButtonGeneralNoteEmptyInitializer(Activity activity) {
        super(activity);
    }

    @Override
    public TodaySummaryButtonType getButtonType() {
        return TodaySummaryButtonType.GENERAL_NOTE_EMPTY;
    }

    @Override
    protected Date getTime() {
        return null;
    }
}
