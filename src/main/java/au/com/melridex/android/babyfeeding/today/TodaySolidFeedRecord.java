/*
 * Adapts a solids feed to a today-screen row. The title is the solids feeding-type label, and the
 * details are the detail's quantity with its measurement label, using the feeds icon.
 */
package au.com.melridex.android.babyfeeding.today;

import android.content.Context;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.SolidsFeedingHistory;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

public class TodaySolidFeedRecord extends TodayRecord {

    private final SolidsFeedingHistory record;

    public TodaySolidFeedRecord(SolidsFeedingHistory record) {
        this.record = record;
    }

    public SolidsFeedingHistory getRecord() {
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
        return context.getString(FeedingType.SOLIDS.getResource());
    }

    @Override
    protected String getDetails(Context context) {
        SolidsQuantity quantity = record.getDetail().getQuantity();
        // A feed with no quantity gets empty details. toPlainString keeps a value such as 1E+1
        // readable as "10".
        return quantity == null ? "" : quantity.getQuantity().toPlainString() + " " + quantity.getMeasurementType().getLabel();
    }
}
