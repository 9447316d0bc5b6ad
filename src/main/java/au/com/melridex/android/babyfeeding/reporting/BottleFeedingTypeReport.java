/*
 * Bottle-type feeding report that gives its bottle quantity in a unit the caller chooses.
 */
package au.com.melridex.android.babyfeeding.reporting;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.MeasurementType;
import au.com.melridex.android.babyfeeding.history.Quantity;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;

import java.math.BigDecimal;

public class BottleFeedingTypeReport extends FeedingTypeReport<BottleFeedingHistory>  {

    public BottleFeedingTypeReport(BottleMeasurementType bottleMeasurementType) {
        super(FeedingType.BOTTLE, bottleMeasurementType);
    }

    /**
     * Passes the amount from getBottleQuantity through unchanged; only the unit comes from the
     * given measurement type, so no conversion happens here.
     */
    @Override
    public Quantity getQuantity(MeasurementType measurementType) {
        BigDecimal quantity = getBottleQuantity().getQuantity();
        return new Quantity(measurementType.getUnit(), quantity);
    }

}
