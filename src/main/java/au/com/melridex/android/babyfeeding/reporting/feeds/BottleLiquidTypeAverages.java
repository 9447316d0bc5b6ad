/*
 * Holds the per-day bottle averages for six liquid types (formula, pump, milk, water, other and
 * unspecified), together with the raw quantity and duration totals they came from, and turns them
 * into display values. Count and quantity getters round to one decimal place with HALF_UP and
 * return plain strings. Minute getters drop the fraction and return a long. The percentage getters
 * share one divisor built from the raw quantity totals rather than from the per-day quantities. No
 * method here writes a field after the constructor, so the getters may be called in any order.
 */
package au.com.melridex.android.babyfeeding.reporting.feeds;

import au.com.melridex.android.babyfeeding.history.MeasurementType;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BottleLiquidTypeAverages {

    /**
     * The unit the calculator asked each day's quantities in, so every quantity value held here is
     * in this unit.
     */
    private final MeasurementType bottleMeasurementType;

    private final BigDecimal totalCountPerDay;

    /**
     * Average minutes per day across all types. getTotalMinutesPerDay truncates it, so 47.99 reads
     * as 47.
     */
    private final BigDecimal totalMinutesPerDay;

    /**
     * Per-day feed counts for each type, kept unrounded; 7 feeds over 3 days arrive as 2.333… and
     * display as 2.3.
     */
    BigDecimal formulaCountPerDay;

    BigDecimal pumpCountPerDay;

    BigDecimal milkCountPerDay;

    BigDecimal waterCountPerDay;

    BigDecimal otherCountPerDay;

    BigDecimal unspecifiedCountPerDay;

    /**
     * Per-day quantities for the display strings; the percentage getters use the undivided totals
     * further down instead.
     */
    BigDecimal formulaQuantityPerDay;

    BigDecimal pumpQuantityPerDay;

    BigDecimal milkQuantityPerDay;

    BigDecimal waterQuantityPerDay;

    BigDecimal otherQuantityPerDay;

    BigDecimal unspecifiedQuantityPerDay;

    /**
     * Per-day minutes per type, already rounded to two decimals by the calculator before the
     * getters truncate them to whole minutes.
     */
    BigDecimal formulaMinutesPerDay;

    BigDecimal pumpMinutesPerDay;

    BigDecimal milkMinutesPerDay;

    BigDecimal waterMinutesPerDay;

    BigDecimal otherMinutesPerDay;

    BigDecimal unspecifiedMinutesPerDay;

    /**
     * Sums of feed durations in milliseconds over every counted day, not divided by the number of
     * days.
     */
    long formulaDurationInMilliseconds;
    long pumpDurationInMilliseconds;
    long milkDurationInMilliseconds;
    long waterDurationInMilliseconds;
    long otherDurationInMilliseconds;
    long unspecifiedDurationInMilliseconds;

    /**
     * Quantity totals over all counted days, not divided by days. The percentage getters read only
     * these, never the per-day quantities.
     */
    BigDecimal formulaQuantity;
    BigDecimal pumpQuantity;
    BigDecimal milkQuantity;
    BigDecimal waterQuantity;
    BigDecimal otherQuantity;
    BigDecimal unspecifiedQuantity;

    /**
     * Number of days that went into the averages. It can be 0 when no day was counted, even though
     * the per-day values were then divided by one.
     */
    private final int days;

    /**
     * Stores every value as given, with no checks and no rounding. A null BigDecimal passed here
     * surfaces later as a NullPointerException in the getter that reads it.
     */
    public BottleLiquidTypeAverages(BigDecimal formulaCountPerDay,
                                    BigDecimal pumpCountPerDay,
                                    BigDecimal milkCountPerDay,
                                    BigDecimal waterCountPerDay,
                                    BigDecimal otherCountPerDay,
                                    BigDecimal unspecifiedCountPerDay,
                                    BigDecimal formulaQuantityPerDay,
                                    BigDecimal pumpQuantityPerDay,
                                    BigDecimal milkQuantityPerDay,
                                    BigDecimal waterQuantityPerDay,
                                    BigDecimal otherQuantityPerDay,
                                    BigDecimal unspecifiedQuantityPerDay,
                                    BigDecimal formulaMinutesPerDay,
                                    BigDecimal pumpMinutesPerDay,
                                    BigDecimal milkMinutesPerDay,
                                    BigDecimal waterMinutesPerDay,
                                    BigDecimal otherMinutesPerDay,
                                    BigDecimal unspecifiedMinutesPerDay,
                                    MeasurementType bottleMeasurementType,
                                    BigDecimal totalCountPerDay,
                                    BigDecimal totalMinutesPerDay,
                                    long formulaDurationInMilliseconds,
                                    long pumpDurationInMilliseconds,
                                    long milkDurationInMilliseconds,
                                    long waterDurationInMilliseconds,
                                    long otherDurationInMilliseconds,
                                    long unspecifiedDurationInMilliseconds,
                                    BigDecimal formulaQuantity,
                                    BigDecimal pumpQuantity,
                                    BigDecimal milkQuantity,
                                    BigDecimal waterQuantity,
                                    BigDecimal otherQuantity,
                                    BigDecimal unspecifiedQuantity,
                                    int days) {
        this.formulaCountPerDay = formulaCountPerDay;
        this.pumpCountPerDay = pumpCountPerDay;
        this.milkCountPerDay = milkCountPerDay;
        this.waterCountPerDay = waterCountPerDay;
        this.otherCountPerDay = otherCountPerDay;
        this.unspecifiedCountPerDay = unspecifiedCountPerDay;
        this.formulaQuantityPerDay = formulaQuantityPerDay;
        this.pumpQuantityPerDay = pumpQuantityPerDay;
        this.milkQuantityPerDay = milkQuantityPerDay;
        this.waterQuantityPerDay = waterQuantityPerDay;
        this.otherQuantityPerDay = otherQuantityPerDay;
        this.unspecifiedQuantityPerDay = unspecifiedQuantityPerDay;
        this.formulaMinutesPerDay = formulaMinutesPerDay;
        this.pumpMinutesPerDay = pumpMinutesPerDay;
        this.milkMinutesPerDay = milkMinutesPerDay;
        this.waterMinutesPerDay = waterMinutesPerDay;
        this.otherMinutesPerDay = otherMinutesPerDay;
        this.unspecifiedMinutesPerDay = unspecifiedMinutesPerDay;
        this.totalMinutesPerDay = totalMinutesPerDay;
        this.totalCountPerDay = totalCountPerDay;
        this.bottleMeasurementType = bottleMeasurementType;
        this.formulaDurationInMilliseconds = formulaDurationInMilliseconds;
        this.pumpDurationInMilliseconds = pumpDurationInMilliseconds;
        this.milkDurationInMilliseconds = milkDurationInMilliseconds;
        this.waterDurationInMilliseconds = waterDurationInMilliseconds;
        this.otherDurationInMilliseconds = otherDurationInMilliseconds;
        this.unspecifiedDurationInMilliseconds = unspecifiedDurationInMilliseconds;
        this.formulaQuantity = formulaQuantity;
        this.pumpQuantity = pumpQuantity;
        this.milkQuantity = milkQuantity;
        this.waterQuantity = waterQuantity;
        this.otherQuantity = otherQuantity;
        this.unspecifiedQuantity = unspecifiedQuantity;
        this.days = days;
    }

    public BigDecimal getFormulaPercentage() {
        return calculatePercentage(formulaQuantity);
    }

    public BigDecimal getPumpPercentage() {
        return calculatePercentage(pumpQuantity);
    }

    public BigDecimal getMilkPercentage() {
        return calculatePercentage(milkQuantity);
    }

    public BigDecimal getWaterPercentage() {
        return calculatePercentage(waterQuantity);
    }

    public BigDecimal getOtherPercentage() {
        return calculatePercentage(otherQuantity);
    }

    public BigDecimal getUnspecifiedFeedTimePercentage() {
        return calculatePercentage(unspecifiedQuantity);
    }
    /**
     * Every caller passes a quantity total. The divisor is the sum of
     * the six quantity totals, so the six results add up to about 100 apart from rounding.
     */
    private BigDecimal calculatePercentage(BigDecimal quantity) {
        // Rebuilt on every call rather than cached, so each percentage getter sums all six totals
        // again.
        BigDecimal allTypesSum = formulaQuantity
                .add(pumpQuantity)
                .add(milkQuantity)
                .add(waterQuantity)
                .add(otherQuantity)
                .add(unspecifiedQuantity);

        // intValue drops the fraction, so a combined total below 1, such as 0.6, also takes this
        // branch and every percentage reads zero. The branch also avoids dividing by zero.
        if (allTypesSum.intValue() == 0) {
            return BigDecimal.ZERO;
        }

        // Division is done in double. For totals of formula 120 and pump 60, with the rest 0,
        // formula gives 120 / 180 * 100 = 66.666… and pump gives 33.333….
        double percentage = (quantity.doubleValue() / allTypesSum.doubleValue()) * 100;
        // new BigDecimal(double) keeps the full binary expansion, so setScale is what cuts the
        // result to one decimal: 66.666… becomes 66.7 and 33.333… becomes 33.3.
        return new BigDecimal(percentage).setScale(1, RoundingMode.HALF_UP);

    }

    public MeasurementType getBottleMeasurementType() {
        return bottleMeasurementType;
    }

    /**
     * Rounded for display only, and the field keeps its full precision. A per-day count of 2.25
     * shows as "2.3".
     */
    public String getFormulaCountPerDay() {
        return formulaCountPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getPumpCountPerDay() {
        return pumpCountPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getMilkCountPerDay() {
        return milkCountPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getWaterCountPerDay() {
        return waterCountPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getOtherCountPerDay() {
        return otherCountPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getUnspecifiedCountPerDay() {
        return unspecifiedCountPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getTotalCountPerDay() {
        return totalCountPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getFormulaQuantityPerDay() {
        return formulaQuantityPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getPumpQuantityPerDay() {
        return pumpQuantityPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Unlike getPumpQuantityPerDay, returns the unrounded value for callers that compute with it.
     */
    public BigDecimal getPumpQuantityPerDayValue() {
        return pumpQuantityPerDay;
    }

    public String getMilkQuantityPerDay() {
        return milkQuantityPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getWaterQuantityPerDay() {
        return waterQuantityPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getOtherQuantityPerDay() {
        return otherQuantityPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getUnspecifiedQuantityPerDay() {
        return unspecifiedQuantityPerDay.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public String getTotalQuantityPerDay() {
        // Adds the six unrounded per-day quantities and rounds once, so the total can differ from
        // the sum of the displayed parts. Formula 1.25 and pump 1.25 each show as 1.3, yet the
        // total shows 2.5.
        return formulaQuantityPerDay.add(pumpQuantityPerDay).add(milkQuantityPerDay).add(waterQuantityPerDay)
                .add(otherQuantityPerDay).add(unspecifiedQuantityPerDay).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public long getTotalMinutesPerDay() {
        // longValue discards the fraction rather than rounding, so 47.50 minutes becomes 47.
        return totalMinutesPerDay.longValue();
    }

    /**
     * Each per-type minute getter truncates on its own, so the parts need not add up to
     * getTotalMinutesPerDay. Two types at 10.50 each read as 10 and 10, while their total of 21.00
     * reads as 21.
     */
    public long getFormulaMinutesPerDay() {
        return formulaMinutesPerDay.longValue();
    }

    public long getPumpMinutesPerDay() {
        return pumpMinutesPerDay.longValue();
    }

    public long getMilkMinutesPerDay() {
        return milkMinutesPerDay.longValue();
    }

    public long getWaterMinutesPerDay() {
        return waterMinutesPerDay.longValue();
    }

    public long getOtherMinutesPerDay() {
        return otherMinutesPerDay.longValue();
    }

    public long getUnspecifiedMinutesPerDay() {
        return unspecifiedMinutesPerDay.longValue();
    }
}
