/*
 * Adapts a bottle feed to a today-screen row. The start time comes from the feed, the title is the
 * bottle feeding-type label and the icon is the feeds icon. The details show the quantity in the
 * unit of the detail's measurement type.
 */
package au.com.melridex.android.babyfeeding.today;

import android.content.Context;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistoryDetail;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

public class TodayBottleFeedRecord extends TodayRecord {

    private final BottleFeedingHistory record;

    public TodayBottleFeedRecord(BottleFeedingHistory record) {
        this.record = record;
    }

    public BottleFeedingHistory getRecord() {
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
        return context.getString(FeedingType.BOTTLE.getResource());
    }

    /**
     * The quantity in the unit it was recorded in.
     */
    @Override
    protected String getDetails(Context context) {
        BottleFeedingHistoryDetail detail = record.getDetail();
        BottleMeasurementType type = detail.getBottleMeasurementType();
        // An IMPERIAL detail shows its ounce quantity as formatted text. Any other type shows the
        // millilitre number as it is, for example 120 becomes "120".
        String quantity = type == BottleMeasurementType.IMPERIAL ? detail.getOz().getDisplayableQuantity() : String.valueOf(detail.getMl());
        // The unit text is trimmed so any padding around it does not add a second space after the
        // quantity.
        return quantity + " " + type.getUnit().trim();
    }
}
