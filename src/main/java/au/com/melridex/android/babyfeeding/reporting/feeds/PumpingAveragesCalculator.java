/*
 * Averages a list of consolidated daily pumping reports. It first drops today's report when the
 * registry setting excludes today. It then sums left and right occurrences and quantities and
 * divides each sum by the number of reports. Quantities are added as the reports return them. The
 * pumping measurement type is read from the registry and only passed along with the result.
 */
package au.com.melridex.android.babyfeeding.reporting.feeds;

import android.content.Context;

import au.com.melridex.android.babyfeeding.pumping.PumpingMeasurementType;
import au.com.melridex.android.babyfeeding.reporting.pumpings.ConsolidatedDailyPumpingReport;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class PumpingAveragesCalculator {

    private final Context context;
    private final ApplicationPropertiesRegistry registry;

    public PumpingAveragesCalculator(Context context) {
        this.context = context;
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    public PumpingAverages calculate(List<ConsolidatedDailyPumpingReport> consolidatedDailyPumpingReport) {
        BigDecimal totalLeftQuantity = BigDecimal.ZERO;
        BigDecimal totalRightQuantity = BigDecimal.ZERO;

        // Filtering before counting keeps the day count in step with the reports that are actually
        // summed.
        consolidatedDailyPumpingReport = normalize(consolidatedDailyPumpingReport);

        // The unit is loaded on every call and attached to the result; no quantity is converted
        // here.
        final PumpingMeasurementType measurementType = registry.loadPumpingMeasurementType();
        double leftCount = 0;
        int days = 0;

        double rightCount = 0;

        for (ConsolidatedDailyPumpingReport pumpingReport : consolidatedDailyPumpingReport) {
            // Days counts reports, so days missing from the list do not lower the averages.
            days++;

            leftCount = leftCount + pumpingReport.getLeftOccurances();

            // Each side's quantity is summed exactly as a BigDecimal.
            BigDecimal dailyLeftQuantity = pumpingReport.getLeftPumpingQuantity().getQuantity();
            totalLeftQuantity = totalLeftQuantity.add(dailyLeftQuantity);

            rightCount = rightCount + pumpingReport.getRightOccurances();

            BigDecimal dailyRightQuantity = pumpingReport.getRightPumpingQuantity().getQuantity();
            totalRightQuantity = totalRightQuantity.add(dailyRightQuantity);
        }

        // With no reports every total is zero, so dividing by one gives zero averages.
        double dayCount = Math.max(days, 1);

        double totalLeftQuantityFloat = totalLeftQuantity.doubleValue();

        // Averaging is done in double. For example, a left total of 450 over 3 days gives 150.
        double leftQuantityPerDayFloat = (totalLeftQuantityFloat)/dayCount;
        double totalRightQuantityFloat = totalRightQuantity.doubleValue();
        // Both sides are added as BigDecimal first, so the exact sum is converted to double only
        // once.
        double totalQuantityFloat = totalLeftQuantity.add(totalRightQuantity).doubleValue();
        double totalQuantityPerDayFloat = totalQuantityFloat / dayCount;

        final BigDecimal leftCountOfPumping = new BigDecimal((leftCount)/dayCount);
        final BigDecimal leftQuantityPerDay = new BigDecimal(leftQuantityPerDayFloat);
        final BigDecimal rightCountOfPumping = new BigDecimal((rightCount)/dayCount);
        final BigDecimal rightQuantityPerDay = new BigDecimal((totalRightQuantityFloat)/dayCount);
        // Combines both sides. For example, 5 left and 4 right sessions over 3 days give 3.0.
        final BigDecimal totalCountOfPumpings = new BigDecimal((leftCount+rightCount)/dayCount);
        final BigDecimal totalQuantityPerDay = new BigDecimal(totalQuantityPerDayFloat);

        // The raw totals go along with the averages so the percentage shares can be computed from
        // whole-period amounts.
        PumpingAverages averages = new PumpingAverages(leftCountOfPumping,
                leftQuantityPerDay,
                rightCountOfPumping,
                rightQuantityPerDay,
                totalCountOfPumpings,
                totalQuantityPerDay,
                measurementType,
                totalLeftQuantity,
                totalRightQuantity,
                totalLeftQuantity.add(totalRightQuantity));

        return averages;
    }

    /**
     * Mirrors the feeding filter. It works on a copy so the caller's list is unchanged, removes
     * only the first report dated today in the default time zone, and returns the original list
     * when today is included.
     */
    private List<ConsolidatedDailyPumpingReport> normalize(List<ConsolidatedDailyPumpingReport> consolidatedDailyPumpingReport) {
        final boolean includeToday = registry.includeTodayInAveragesCount();

        if(!includeToday) {
            List<ConsolidatedDailyPumpingReport> copy = new ArrayList<ConsolidatedDailyPumpingReport>(consolidatedDailyPumpingReport);

            final DateTime now = new DateTime();

            Iterator<ConsolidatedDailyPumpingReport> i = copy.iterator();

            while (i.hasNext()) {
                final ConsolidatedDailyPumpingReport record = i.next();

                DateTime day = new DateTime(record.getDay());

                if(day.getYear() == now.getYear() && day.getMonthOfYear() == now.getMonthOfYear() && day.getDayOfMonth() == now.getDayOfMonth()) {
                    i.remove();
                    break;
                }
            }

            consolidatedDailyPumpingReport = copy;
        }
        return consolidatedDailyPumpingReport;
    }
}
