/*
 * Adapts a pumping session to a today-screen row. The title fills today_record_pumping with the
 * label of the side pumped, and the details are the quantity label.
 */
package au.com.melridex.android.babyfeeding.today;

import android.content.Context;

import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

public class TodayPumpingRecord extends TodayRecord {

    private final PumpingRecord record;

    public TodayPumpingRecord(PumpingRecord record) {
        this.record = record;
    }

    public PumpingRecord getRecord() {
        return record;
    }

    @Override
    public Date getStartTime() {
        return record.getStartTime();
    }

    @Override
    protected int getIconResource() {
        return R.drawable.icon_pumping;
    }

    @Override
    protected String getTitle(Context context) {
        return context.getString(R.string.today_record_pumping, context.getString(record.getPumpingSide().getLabelResource()));
    }

    @Override
    protected String getDetails(Context context) {
        // A session with no quantity shows an empty details line.
        return record.getPumpingQuantity() == null ? "" : record.getPumpingQuantity().getLabel();
    }
}
