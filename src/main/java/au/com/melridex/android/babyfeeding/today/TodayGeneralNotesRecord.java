/*
 * Adapts a completed journal note to a today-screen row. The note's category label is the title
 * and its notes are the details, with the journal icon.
 */
package au.com.melridex.android.babyfeeding.today;

import android.content.Context;

import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

public class TodayGeneralNotesRecord extends TodayRecord {

    private final GeneralNote record;

    public TodayGeneralNotesRecord(GeneralNote record) {
        this.record = record;
    }

    public GeneralNote getRecord() {
        return record;
    }

    @Override
    public Date getStartTime() {
        return record.getStartTime();
    }

    @Override
    protected int getIconResource() {
        return R.drawable.icon_journal;
    }

    @Override
    protected String getTitle(Context context) {
        return record.getCategory().getLabel(context);
    }

    @Override
    protected String getDetails(Context context) {
        // Null notes show as an empty details line.
        return record.getNotes() == null ? "" : record.getNotes();
    }
}
