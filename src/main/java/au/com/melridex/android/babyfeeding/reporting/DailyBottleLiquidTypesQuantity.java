/*
 * Groups one day's bottle-feeding figures into six per-liquid buckets (formula, pump, milk, water,
 * other, not specified) and derives day totals from them. Each total is the sum over all six
 * buckets, and percentages divide one bucket's quantity by that total. Every bucket must be
 * non-null, since the totals call into each one without checking.
 */
package au.com.melridex.android.babyfeeding.reporting;

import au.com.melridex.android.babyfeeding.history.MeasurementType;
import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class DailyBottleLiquidTypesQuantity {

    private final Date day;

    /**
     * Stored as a primitive int; getDaysAgo boxes it into an Integer on each call.
     */
    private final int daysAgo;
    private final DailyBottleLiquidTypeQuantity formula;
    private final DailyBottleLiquidTypeQuantity pump;
    private final DailyBottleLiquidTypeQuantity milk;
    private final DailyBottleLiquidTypeQuantity water;
    private final DailyBottleLiquidTypeQuantity other;
    private final DailyBottleLiquidTypeQuantity notSpecified;

    public DailyBottleLiquidTypesQuantity(int daysAgo,
                                          Date day,
                                          DailyBottleLiquidTypeQuantity formula,
                                          DailyBottleLiquidTypeQuantity pump,
                                          DailyBottleLiquidTypeQuantity milk,
                                          DailyBottleLiquidTypeQuantity water,
                                          DailyBottleLiquidTypeQuantity other,
                                          DailyBottleLiquidTypeQuantity notSpecified) {
        this.day = day;
        this.daysAgo = daysAgo;
        this.formula = formula;
        this.pump = pump;
        this.milk = milk;
        this.water = water;
        this.other = other;
        this.notSpecified = notSpecified;
    }

    public Date getDay() {
        return day;
    }

    public Integer getDaysAgo() {
        return daysAgo;
    }

    /**
     * Maps a liquid type to its bucket: PUMP, FORMULA, WATER and MILK map to their own buckets,
     * any other enum value falls to other, and null maps to notSpecified.
     */
    public DailyBottleLiquidTypeQuantity getForType(BottleLiquidType bottleLiquidType) {
        // Checked before the switch because switching on a null enum throws NullPointerException.
        if (bottleLiquidType == null) {
            return getNotSpecified();
        }

        switch (bottleLiquidType) {
            case PUMP:
                return getPump();
            case FORMULA:
                return getFormula();
            case WATER:
                return getWater();
            case MILK:
                return getMilk();
            default:
                return getOther();
        }
    }

    public DailyBottleLiquidTypeQuantity getNotSpecified() {
        return notSpecified;
    }

    public DailyBottleLiquidTypeQuantity getFormula() {
        return formula;
    }

    public DailyBottleLiquidTypeQuantity getPump() {
        return pump;
    }

    public DailyBottleLiquidTypeQuantity getMilk() {
        return milk;
    }

    public DailyBottleLiquidTypeQuantity getWater() {
        return water;
    }

    public DailyBottleLiquidTypeQuantity getOther() {
        return other;
    }

    /**
     * Adds the feed counts of the six buckets.
     */
    public Integer getCountOfAllFeeds() {
        return formula.getCountOfAllFeeds() +
                pump.getCountOfAllFeeds() +
                milk.getCountOfAllFeeds() +
                other.getCountOfAllFeeds() +
                notSpecified.getCountOfAllFeeds() +
                water.getCountOfAllFeeds();
    }

    /**
     * Whole hours only, by integer division of the summed minutes; 135 minutes gives 2.
     */
    public Long getTotalFeedingHours() {
        return getDurationInMinutes() / 60;
    }

    public Long getDurationInMinutes() {
        return formula.getDurationInMinutes() +
                pump.getDurationInMinutes() +
                milk.getDurationInMinutes() +
                other.getDurationInMinutes() +
                notSpecified.getDurationInMinutes() +
                water.getDurationInMinutes();
    }

    /**
     * Minutes left after whole hours are removed; 135 minutes gives 135 - 2 * 60 = 15.
     */
    public Long getTotalFeedingMinutesInHour() {
        return getDurationInMinutes() - getTotalFeedingHours() * 60;
    }

    /**
     * Returns the given bucket's share of the day's total quantity in the same measurement type,
     * as a percentage rounded half up to one decimal place. A bucket of 50 out of a total of 200
     * gives 25.0, and 1 out of 3 gives 33.3.
     */
    public BigDecimal getPercentageFor(DailyBottleLiquidTypeQuantity feedingTypeReport, MeasurementType measurementType) {
        double dividend = getQuantity(measurementType).doubleValue();
        // A zero total returns 0 at once; dividing by it would give NaN or Infinity, which new
        // BigDecimal(double) rejects with NumberFormatException.
        if (dividend == 0) {
            return BigDecimal.ZERO;
        }

        double percent = feedingTypeReport.getQuantity(measurementType).getAmount().doubleValue();
        percent /= dividend;
        percent *= 100;

        return new BigDecimal(percent).setScale(1, RoundingMode.HALF_UP);
    }

    private long getTotalFeedTimeInMilliseconds() {
        return formula.getDurationInMilliseconds() +
               pump.getDurationInMilliseconds() +
               milk.getDurationInMilliseconds() +
               other.getDurationInMilliseconds() +
               notSpecified.getDurationInMilliseconds() +
               water.getDurationInMilliseconds();
    }

    /**
     * Sums the amounts of all six buckets measured in the requested type; this is the divisor used
     * by getPercentageFor.
     */
    public BigDecimal getQuantity(MeasurementType measurementType) {
        BigDecimal pumpQuantity = pump.getQuantity(measurementType).getAmount();
        BigDecimal formulaQuantity = formula.getQuantity(measurementType).getAmount();
        BigDecimal milkQuantity = milk.getQuantity(measurementType).getAmount();
        BigDecimal waterQuantity = water.getQuantity(measurementType).getAmount();
        BigDecimal otherQuantity = other.getQuantity(measurementType).getAmount();
        BigDecimal notSpecifiedQuantity = notSpecified.getQuantity(measurementType).getAmount();
        return formulaQuantity.add(pumpQuantity).add(milkQuantity).add(waterQuantity).add(otherQuantity).add(notSpecifiedQuantity);
    }

}
