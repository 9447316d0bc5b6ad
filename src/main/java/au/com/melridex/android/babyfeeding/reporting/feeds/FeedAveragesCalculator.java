/*
 * Turns a list of daily feeding reports into a FeedAverages. It first drops today's report when
 * the registry setting says today is excluded. It then sums the counts, minutes, milliseconds and
 * quantities of each feed type over the remaining reports and divides by the number of reports.
 * The bottle and solids measurement types are read from the registry on every call. Each day's
 * quantity is requested in those units, and the units are passed on with the result.
 */
package au.com.melridex.android.babyfeeding.reporting.feeds;

import android.content.Context;

import au.com.melridex.android.babyfeeding.history.MeasurementType;
import au.com.melridex.android.babyfeeding.reporting.DailyFeedingReport;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class FeedAveragesCalculator {

    private final Context context;
    /**
     * Built from the context; it supplies the include-today flag and the bottle and solids units.
     */
    private final ApplicationPropertiesRegistry registry;

    public FeedAveragesCalculator(Context context) {
        this.context = context;
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    public FeedAverages calculate(List<DailyFeedingReport> dailyFeedingReports) {
        // Filtering comes first so that the day count reflects only the reports that are actually
        // averaged.
        dailyFeedingReports = normalize(dailyFeedingReports);

        BigDecimal totalBottleQuantity = BigDecimal.ZERO;
        BigDecimal totalSolidQuantity = BigDecimal.ZERO;
        // The units are read once per call, so every day's quantity is in the same unit before
        // being added.
        final MeasurementType bottleMeasurementType = registry.loadBottleMeasurementType().getMeasurementType();
        final MeasurementType solidMeasurementType = registry.loadSOlidsMeasurementType().getMeasurementType();
        // Counts are held as doubles so that the divisions below are floating point, not integer.
        double leftCount = 0;
        double solidCount = 0;
        long leftMinutesCount = 0;
        long rightMinutesCount = 0;
        long leftDurationInMilliseconds = 0;
        long rightDurationInMilliseconds = 0;
        long bottleDurationInMilliseconds = 0;
        long solidDurationInMilliseconds = 0;
        long bottleMinutesCount = 0;
        long solidsMinutesCount = 0;
        int days = 0;
        double rightCount = 0;
        double bottleCount = 0;

        for (DailyFeedingReport dailyFeedingReport : dailyFeedingReports) {
            // Days is the number of reports, not a calendar span, so a day with no report in the
            // list is not counted.
            days++;

            leftCount = leftCount + dailyFeedingReport.getLeftTypeReport().getCountOfAllFeeds();
            leftMinutesCount = leftMinutesCount + dailyFeedingReport.getLeftTypeReport().getDurationInMinutes();
            leftDurationInMilliseconds = leftDurationInMilliseconds + dailyFeedingReport.getLeftTypeReport().getDurationInMilliseconds();

            rightCount = rightCount + dailyFeedingReport.getRightTypeReport().getCountOfAllFeeds();
            rightMinutesCount = rightMinutesCount + dailyFeedingReport.getRightTypeReport().getDurationInMinutes();
            rightDurationInMilliseconds = rightDurationInMilliseconds + dailyFeedingReport.getRightTypeReport().getDurationInMilliseconds();

            bottleCount = bottleCount + dailyFeedingReport.getBottleTypeReport().getCountOfAllFeeds();
            bottleMinutesCount = bottleMinutesCount + dailyFeedingReport.getBottleTypeReport().getDurationInMinutes();
            bottleDurationInMilliseconds = bottleDurationInMilliseconds + dailyFeedingReport.getBottleTypeReport().getDurationInMilliseconds();

            // The quantity is converted to the chosen unit by the report and summed exactly as a
            // BigDecimal.
            BigDecimal dailyBottleQuantity = dailyFeedingReport.getBottleTypeReport().getQuantity(bottleMeasurementType).getAmount();
            totalBottleQuantity = totalBottleQuantity.add(dailyBottleQuantity);

            solidCount = solidCount + dailyFeedingReport.getSolidsTypeReport().getCountOfAllFeeds();
            solidsMinutesCount = solidsMinutesCount + dailyFeedingReport.getSolidsTypeReport().getDurationInMinutes();
            solidDurationInMilliseconds = solidDurationInMilliseconds + dailyFeedingReport.getSolidsTypeReport().getDurationInMilliseconds();

            BigDecimal dailySolidQuantity = dailyFeedingReport.getSolidsTypeReport().getQuantity(solidMeasurementType).getAmount();
            totalSolidQuantity = totalSolidQuantity.add(dailySolidQuantity);
        }

        // An empty list leaves days at 0. Dividing by 1 then turns every zero total into a zero
        // average instead of NaN, while the real count of 0 is still passed on.
        double dayCount = Math.max(days, 1);
        double totalBottleQuantityFloat = totalBottleQuantity.doubleValue();
        double totalSolidQuantityFloat = totalSolidQuantity.doubleValue();

        // Minutes are averaged then rounded half up to two decimals. For example, 125 minutes over
        // 3 days is 41.666…, which becomes 41.67.
        final BigDecimal totalMinutesOfFood = new BigDecimal((leftMinutesCount+rightMinutesCount+bottleMinutesCount+solidsMinutesCount)/dayCount).setScale(2, BigDecimal.ROUND_HALF_UP);
        final BigDecimal leftFoodMinutesOfFood = new BigDecimal((leftMinutesCount)/dayCount).setScale(2, BigDecimal.ROUND_HALF_UP);
        final BigDecimal rightFoodMinutesOfFood = new BigDecimal((rightMinutesCount)/dayCount).setScale(2, BigDecimal.ROUND_HALF_UP);
        final BigDecimal bottleFoodMinutesOfFood = new BigDecimal((bottleMinutesCount)/dayCount).setScale(2, BigDecimal.ROUND_HALF_UP);
        final BigDecimal solidFoodMinutesOfFood = new BigDecimal((solidsMinutesCount)/dayCount).setScale(2, BigDecimal.ROUND_HALF_UP);

        // Counts and quantities stay unrounded here; FeedAverages rounds them when formatting.
        final BigDecimal leftCountOfFood = new BigDecimal((leftCount)/dayCount);
        final BigDecimal rightCountOfFood = new BigDecimal((rightCount)/dayCount);
        final BigDecimal bottleCountOfFood = new BigDecimal((bottleCount)/dayCount);
        final BigDecimal solidCountOfFood = new BigDecimal((solidCount)/dayCount);
        // Quantities go through double before dividing, so the exact BigDecimal sum is not kept in
        // the average.
        final BigDecimal bottleQuantityPerDay = new BigDecimal((totalBottleQuantityFloat)/dayCount);
        final BigDecimal solidQuantityPerDay = new BigDecimal((totalSolidQuantityFloat)/dayCount);
        final BigDecimal totalCountOfFood = new BigDecimal((leftCount+rightCount+bottleCount+solidCount)/dayCount);

        // Durations are passed as period totals rather than per-day values, because FeedAverages
        // uses them only for ratios.
        FeedAverages averages = new FeedAverages(leftCountOfFood,
                rightCountOfFood,
                bottleCountOfFood,
                solidCountOfFood,
                bottleQuantityPerDay,
                solidQuantityPerDay,
                leftFoodMinutesOfFood,
                rightFoodMinutesOfFood,
                bottleFoodMinutesOfFood,
                solidFoodMinutesOfFood,
                bottleMeasurementType,
                solidMeasurementType,
                totalCountOfFood,
                totalMinutesOfFood,
                leftDurationInMilliseconds,
                rightDurationInMilliseconds,
                bottleDurationInMilliseconds,
                solidDurationInMilliseconds,
                days);

        return averages;
    }

    /**
     * When the setting excludes today, this copies the list so the caller's list is left
     * untouched. It removes the first report whose date is today in the default time zone and
     * stops there, so at most one report is dropped. When today is included, the same list is
     * returned.
     */
    private List<DailyFeedingReport> normalize(List<DailyFeedingReport> dailyFeedingReports) {
        final boolean includeToday = registry.includeTodayInAveragesCount();

        if(!includeToday) {
            List<DailyFeedingReport> copy = new ArrayList<DailyFeedingReport>(dailyFeedingReports);

            final DateTime now = new DateTime();

            Iterator<DailyFeedingReport> i = copy.iterator();

            while (i.hasNext()) {
                final DailyFeedingReport record = i.next();

                DateTime day = new DateTime(record.getDay());

                // Comparing year, month and day fields matches any time on today's calendar date,
                // not an exact instant.
                if(day.getYear() == now.getYear() && day.getMonthOfYear() == now.getMonthOfYear() && day.getDayOfMonth() == now.getDayOfMonth()) {
                    i.remove();
                    break;
                }
            }
            
            dailyFeedingReports = copy;
        }
        return dailyFeedingReports;
    }
}
