/*
 * Supplies ReportDaysPadder with empty solids-quantity entries for a day offset, each tagged with
 * the measurement type given at construction.
 */
package au.com.melridex.android.babyfeeding.reporting;

import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.reporting.solids.DailySolidsQuantity;

public class DailySolidsQuantityReportDaysPadder extends ReportDaysPadder<DailySolidsQuantity> {

    private final SolidsMeasurementType type;

    public DailySolidsQuantityReportDaysPadder(SolidsMeasurementType type) {
        this.type = type;
    }

    /**
     * The hook the base padder uses to create the entry for one day offset; it sets only the type
     * and the offset.
     */
    @Override
    DailySolidsQuantity newInstanceFor(int daysAgo) {
        DailySolidsQuantity dailySolidsQuantity = new DailySolidsQuantity();
        dailySolidsQuantity.setSolidsMeasurementType(type);
        dailySolidsQuantity.setDaysAgo(daysAgo);
        return dailySolidsQuantity;
    }

}
