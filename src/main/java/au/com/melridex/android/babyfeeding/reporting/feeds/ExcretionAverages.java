/*
 * Holds four per-day averages as BigDecimal values fixed in the constructor: left and right
 * minutes, then left and right quantities.
 */
package au.com.melridex.android.babyfeeding.reporting.feeds;

import java.math.BigDecimal;

/**
 * Per-day averages of four diaper series, as ExcretionAveragesCalculator works them out.
 */
public class ExcretionAverages {

    private final BigDecimal averageLeftMinutesPerDay;
    private final BigDecimal averageRightMinutesPerDay;
    private final BigDecimal averageLeftQuantityPerDay;
    private final BigDecimal averageRightQuantityPerDay;

    /**
     * All four arguments share one type, so swapping two of them still compiles. Callers must pass
     * them in this order: left minutes, right minutes, left quantity, right quantity.
     */
    public ExcretionAverages(BigDecimal averageLeftMinutesPerDay, BigDecimal averageRightMinutesPerDay, BigDecimal averageLeftQuantityPerDay, BigDecimal averageRightQuantityPerDay) {
        this.averageLeftMinutesPerDay = averageLeftMinutesPerDay;
        this.averageRightMinutesPerDay = averageRightMinutesPerDay;
        this.averageLeftQuantityPerDay = averageLeftQuantityPerDay;
        this.averageRightQuantityPerDay = averageRightQuantityPerDay;
    }
}
