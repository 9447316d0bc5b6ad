/*
 * Turns a list of daily bottle-feed summaries into a BottleLiquidTypeAverages. calculate first
 * passes the list through normalize, which drops today's entry when the settings say so. It then
 * reads the bottle measurement type and walks the remaining days, summing counts, minutes,
 * milliseconds and quantities for each of the six liquid types, and finally divides by the day
 * count. Both settings are read from the registry on every call, so a change to either shows in
 * the next calculation. The result receives both the per-day figures and the undivided quantity
 * and millisecond totals.
 */
package au.com.melridex.android.babyfeeding.reporting.feeds;

import android.content.Context;

import au.com.melridex.android.babyfeeding.history.MeasurementType;
import au.com.melridex.android.babyfeeding.reporting.DailyBottleLiquidTypesQuantity;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class BottleLiquidTypesAveragesCalculator {

    private final Context context;
    /**
     * Settings source built once in the constructor from the same context. It supplies the bottle
     * measurement type and whether today counts.
     */
    private final ApplicationPropertiesRegistry registry;

    public BottleLiquidTypesAveragesCalculator(Context context) {
        this.context = context;
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    /**
     * An empty list, or one holding only today when today is excluded, leaves days at 0. The sums
     * are then divided by one instead, so the averages come out as zero rather than NaN, which
     * new BigDecimal would reject.
     */
    public BottleLiquidTypeAverages calculate(List<DailyBottleLiquidTypesQuantity> dailyBottleLiquidTypesQuantities) {

        // Counted inside the loop rather than taken from the list size. The two agree, since each
        // element of the trimmed list adds one.
        int days = 0;

        // Must run before the loop so that days and all the sums leave out today when it is
        // excluded. The caller's list is never modified.
        dailyBottleLiquidTypesQuantities = normalize(dailyBottleLiquidTypesQuantities);

        // Count sums are doubles so the per-day division below keeps fractions: 7 feeds over 3
        // days gives 2.333… rather than 2.
        double formulaCountSum = 0.0f;
        double pumpCountSum = 0.0f;
        double milkCountSum = 0.0f;
        double waterCountSum = 0.0f;
        double otherCountSum = 0.0f;
        double unspecifiedCountSum = 0.0f;

        // Quantities are summed as BigDecimal, so the totals later used for percentages carry no
        // double rounding error from the additions.
        BigDecimal formulaQuantitySum = BigDecimal.ZERO;
        BigDecimal pumpQuantitySum = BigDecimal.ZERO;
        BigDecimal milkQuantitySum = BigDecimal.ZERO;
        BigDecimal waterQuantitySum = BigDecimal.ZERO;
        BigDecimal otherQuantitySum = BigDecimal.ZERO;
        BigDecimal unspecifiedQuantitySum = BigDecimal.ZERO;

        // Minute and millisecond durations are summed separately, each from its own getter. Only
        // the minutes are averaged, while the millisecond sums go to the result as totals.
        long formulaDurationInMinutesSum = 0l;
        long pumpDurationInMinutesSum = 0l;
        long milkDurationInMinutesSum = 0l;
        long waterDurationInMinutesSum = 0l;
        long otherDurationInMinutesSum = 0l;
        long unspecifiedDurationInMinutesSum = 0l;

        long formulaDurationInMillisecondsSum = 0l;
        long pumpDurationInMillisecondsSum = 0l;
        long milkDurationInMillisecondsSum = 0l;
        long waterDurationInMillisecondsSum = 0l;
        long otherDurationInMillisecondsSum = 0l;
        long unspecifiedDurationInMillisecondsSum = 0l;

        // Read once before the loop so every day's quantity is requested in the same unit, and
        // that same value is stored in the result.
        MeasurementType measurementType = registry.loadBottleMeasurementType().getMeasurementType();

        // Every type's count, minutes, quantity and milliseconds are read from the same day's
        // entry, so all six types cover exactly the same days.
        for (DailyBottleLiquidTypesQuantity dailyFeedTimesQuantity : dailyBottleLiquidTypesQuantities) {
            days++;

            formulaCountSum += dailyFeedTimesQuantity.getFormula().getCountOfAllFeeds();
            pumpCountSum += dailyFeedTimesQuantity.getPump().getCountOfAllFeeds();
            milkCountSum += dailyFeedTimesQuantity.getMilk().getCountOfAllFeeds();
            waterCountSum += dailyFeedTimesQuantity.getWater().getCountOfAllFeeds();
            otherCountSum += dailyFeedTimesQuantity.getOther().getCountOfAllFeeds();
            unspecifiedCountSum += dailyFeedTimesQuantity.getNotSpecified().getCountOfAllFeeds();

            formulaDurationInMinutesSum += dailyFeedTimesQuantity.getFormula().getDurationInMinutes();
            pumpDurationInMinutesSum += dailyFeedTimesQuantity.getPump().getDurationInMinutes();
            milkDurationInMinutesSum += dailyFeedTimesQuantity.getMilk().getDurationInMinutes();
            waterDurationInMinutesSum += dailyFeedTimesQuantity.getWater().getDurationInMinutes();
            otherDurationInMinutesSum += dailyFeedTimesQuantity.getOther().getDurationInMinutes();
            unspecifiedDurationInMinutesSum += dailyFeedTimesQuantity.getNotSpecified().getDurationInMinutes();

            formulaQuantitySum = formulaQuantitySum.add(dailyFeedTimesQuantity.getFormula().getQuantity(measurementType).getAmount());
            pumpQuantitySum = pumpQuantitySum.add(dailyFeedTimesQuantity.getPump().getQuantity(measurementType).getAmount());
            milkQuantitySum = milkQuantitySum.add(dailyFeedTimesQuantity.getMilk().getQuantity(measurementType).getAmount());
            waterQuantitySum = waterQuantitySum.add(dailyFeedTimesQuantity.getWater().getQuantity(measurementType).getAmount());
            otherQuantitySum = otherQuantitySum.add(dailyFeedTimesQuantity.getOther().getQuantity(measurementType).getAmount());
            unspecifiedQuantitySum = unspecifiedQuantitySum.add(dailyFeedTimesQuantity.getNotSpecified().getQuantity(measurementType).getAmount());

            formulaDurationInMillisecondsSum += dailyFeedTimesQuantity.getFormula().getDurationInMilliseconds();
            pumpDurationInMillisecondsSum += dailyFeedTimesQuantity.getPump().getDurationInMilliseconds();
            milkDurationInMillisecondsSum += dailyFeedTimesQuantity.getMilk().getDurationInMilliseconds();
            waterDurationInMillisecondsSum += dailyFeedTimesQuantity.getWater().getDurationInMilliseconds();
            otherDurationInMillisecondsSum += dailyFeedTimesQuantity.getOther().getDurationInMilliseconds();
            unspecifiedDurationInMillisecondsSum += dailyFeedTimesQuantity.getNotSpecified().getDurationInMilliseconds();
        }

        // Held as a double so every division below is floating point; dividing the long minute
        // sums by an int would truncate them.
        double divisor = Math.max(days, 1);

        double formulaCountPerDay = formulaCountSum / divisor;
        double pumpCountPerDay = pumpCountSum / divisor;
        double milkCountPerDay = milkCountSum / divisor;
        double waterCountPerDay = waterCountSum / divisor;
        double otherCountPerDay = otherCountSum / divisor;
        double unspecifiedCountPerDay = unspecifiedCountSum / divisor;

        // Still undivided totals at this point; the division by divisor happens when the result is
        // constructed.
        double formulaQuantityPerDay = formulaQuantitySum.doubleValue();
        double pumpQuantityPerDay = pumpQuantitySum.doubleValue();
        double milkQuantityPerDay = milkQuantitySum.doubleValue();
        double waterQuantityPerDay = waterQuantitySum.doubleValue();
        double otherQuantityPerDay = otherQuantitySum.doubleValue();
        double unspecifiedQuantityPerDay = unspecifiedQuantitySum.doubleValue();

        // Adds the six minute sums first and divides once, then rounds to two decimals with
        // HALF_UP, so 95 minutes over 2 days gives 47.50.
        BigDecimal totalMinutesPerDay = new BigDecimal((formulaDurationInMinutesSum + pumpDurationInMinutesSum + milkDurationInMinutesSum + waterDurationInMinutesSum + otherDurationInMinutesSum + unspecifiedDurationInMinutesSum) / divisor).setScale(2, BigDecimal.ROUND_HALF_UP);
        // Each type is rounded on its own, so these values need not add up exactly to the total
        // above. With three types at 10 minutes each over 3 days, each part is 3.33 and the parts
        // sum to 9.99, while the total is 10.00.
        BigDecimal formulaMinutesPerDay = new BigDecimal(formulaDurationInMinutesSum / divisor).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal pumpMinutesPerDay = new BigDecimal(pumpDurationInMinutesSum / divisor).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal milkMinutesPerDay = new BigDecimal(milkDurationInMinutesSum / divisor).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal waterMinutesPerDay = new BigDecimal(waterDurationInMinutesSum / divisor).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal otherMinutesPerDay = new BigDecimal(otherDurationInMinutesSum / divisor).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal unspecifiedMinutesPerDay = new BigDecimal(unspecifiedDurationInMinutesSum / divisor).setScale(2, BigDecimal.ROUND_HALF_UP);

        // Derived from the six count sums rather than from the per-type averages, so 4 formula and
        // 3 milk feeds over 2 days give 3.5.
        double totalCountPerDay = (formulaCountSum + pumpCountSum + milkCountSum + waterCountSum + otherCountSum + unspecifiedCountSum) / divisor;

        // Counts and quantities are passed unrounded, and the result rounds them only in its
        // getters. new BigDecimal(double) keeps the exact binary value, so one third arrives with
        // many digits. days is passed as counted and may be 0.
        return new BottleLiquidTypeAverages(
                new BigDecimal(formulaCountPerDay),
                new BigDecimal(pumpCountPerDay),
                new BigDecimal(milkCountPerDay),
                new BigDecimal(waterCountPerDay),
                new BigDecimal(otherCountPerDay),
                new BigDecimal(unspecifiedCountPerDay),
                new BigDecimal(formulaQuantityPerDay/divisor),
                new BigDecimal(pumpQuantityPerDay/divisor),
                new BigDecimal(milkQuantityPerDay/divisor),
                new BigDecimal(waterQuantityPerDay/divisor),
                new BigDecimal(otherQuantityPerDay/divisor),
                new BigDecimal(unspecifiedQuantityPerDay/divisor),
                formulaMinutesPerDay,
                pumpMinutesPerDay,
                milkMinutesPerDay,
                waterMinutesPerDay,
                otherMinutesPerDay,
                unspecifiedMinutesPerDay,
                measurementType,
                new BigDecimal(totalCountPerDay),
                totalMinutesPerDay,
                formulaDurationInMillisecondsSum,
                pumpDurationInMillisecondsSum,
                milkDurationInMillisecondsSum,
                waterDurationInMillisecondsSum,
                otherDurationInMillisecondsSum,
                unspecifiedDurationInMillisecondsSum,
                formulaQuantitySum,
                pumpQuantitySum,
                milkQuantitySum,
                waterQuantitySum,
                otherQuantitySum,
                unspecifiedQuantitySum,
                days
        );
    }

    /**
     * When today is included, the same list instance is returned untouched. Otherwise a copy is
     * trimmed, so the caller's list stays intact.
     */
    private List<DailyBottleLiquidTypesQuantity> normalize(List<DailyBottleLiquidTypesQuantity> feedTimesQuantities) {
        if (!registry.includeTodayInAveragesCount()) {
            ArrayList<DailyBottleLiquidTypesQuantity> listWithoutToday = new ArrayList<DailyBottleLiquidTypesQuantity>(feedTimesQuantities);
            // The comparison below uses only year, month and day fields, so an entry at any time
            // on today's date matches.
            DateTime today = new DateTime();

            Iterator<DailyBottleLiquidTypesQuantity> iterator = listWithoutToday.iterator();
            while (iterator.hasNext()) {
                DailyBottleLiquidTypesQuantity dailyFeedTimesQuantity = iterator.next();
                DateTime day = new DateTime(dailyFeedTimesQuantity.getDay());

                if (day.getYear() == today.getYear() && day.getMonthOfYear() == today.getMonthOfYear() && day.getDayOfMonth() == today.getDayOfMonth()) {
                    iterator.remove();
                    // Only the first entry dated today is removed; a second entry with the same
                    // date would stay in the list.
                    break;
                }
            }
            feedTimesQuantities = listWithoutToday;
        }

        return feedTimesQuantities;
    }
}
