/*
 * Adapts a diaper record to a today-screen row. The title fills today_record_diaper with the label
 * of the excretion type.
 */
package au.com.melridex.android.babyfeeding.today;

import android.content.Context;

import au.com.melridex.android.babyfeeding.excretions.Excretion;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

public class TodayExcretionRecord extends TodayRecord {

    private final Excretion record;

    public TodayExcretionRecord(Excretion record) {
        this.record = record;
    }

    public Excretion getRecord() {
        return record;
    }

    @Override
    public Date getStartTime() {
        return record.getStartTime();
    }

    @Override
    protected int getIconResource() {
        return R.drawable.icon_diaper;
    }

    @Override
    protected String getTitle(Context context) {
        return context.getString(R.string.today_record_diaper, context.getString(record.getType().getResource()));
    }

    @Override
    protected String getDetails(Context context) {
        // A null note becomes an empty string, so the details view is cleared rather than keeping
        // text from a recycled view.
        return record.getNotes() == null ? "" : record.getNotes();
    }
}
