/*
 * Accumulates one liquid type's bottle feeds for a report period: the summed amount, the total
 * feeding time in milliseconds and the number of feeds added. Report code adds each feed with its
 * duration, then takes off pause time, and reads the time back as whole hours and minutes.
 */
package au.com.melridex.android.babyfeeding.reporting;

import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;
import au.com.melridex.android.babyfeeding.history.MeasurementType;
import au.com.melridex.android.babyfeeding.history.Quantity;
import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;

public class DailyBottleLiquidTypeQuantity {

    private final BottleMeasurementType measurementType;
    private BottleQuantity quantity;
    private long durationInMilliseconds = 0;
    private int countOfAllFeeds = 0;
    private final BottleLiquidType bottleLiquidType;

    public DailyBottleLiquidTypeQuantity(BottleQuantity quantity, BottleMeasurementType bottleMeasurementType, BottleLiquidType bottleLiquidType) {
        this.quantity = quantity;
        this.measurementType = bottleMeasurementType;
        this.bottleLiquidType = bottleLiquidType;
    }

    public BottleLiquidType getBottleLiquidType() {
        return bottleLiquidType;
    }

    public int getCountOfAllFeeds() {
        return countOfAllFeeds;
    }

    public long getDurationInMilliseconds() {
        return durationInMilliseconds;
    }

    public BottleMeasurementType getMeasurementType() {
        return measurementType;
    }

    /**
     * The amount is converted into `type`, so 120 stored as ml and asked for in ounces reads 4.06.
     */
    public Quantity getQuantity(MeasurementType type) {
        return new Quantity(type.getUnit(), BottleQuantity.zero(type).add(quantity).getQuantity());
    }

    /**
     * Clamps at zero: 5 minutes held minus 7 minutes of pauses leaves 0, not a negative duration.
     */
    public void minusDuration(Long durationInMilliseconds) {
        this.durationInMilliseconds -= durationInMilliseconds;
        if (this.durationInMilliseconds < 0) {
            this.durationInMilliseconds = 0;
        }
    }

    public Long getTotalFeedingHours() {
        return getDurationInMinutes() / 60;
    }

    /**
     * The remainder after whole hours: 7,500,000 ms is 125 minutes, which reads as 2 hours and 5
     * minutes, with seconds dropped by integer division.
     */
    public Long getTotalFeedingMinutesInHour() {
        return getDurationInMinutes() - getTotalFeedingHours() * 60;
    }

    public Long getDurationInMinutes() {
        return ((durationInMilliseconds / 1000) / 60);
    }

    /**
     * The count grows by one per call whatever the amount, and the sum returned by
     * BottleQuantity.add replaces the old value.
     */
    public void add(long duration, BottleQuantity quantity) {
        this.durationInMilliseconds += duration;
        this.quantity = this.quantity.add(quantity);
        countOfAllFeeds++;
    }

}
