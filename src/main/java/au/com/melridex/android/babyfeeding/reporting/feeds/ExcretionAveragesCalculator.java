/*
 * Averages four lists of daily values into an ExcretionAverages, one average per list. Each list
 * is first trimmed of today's entry when the settings exclude today, then summed, and each sum is
 * divided by the number of entries left in the first list. The trimming works as in the bottle
 * calculator: a copy is trimmed, only the first entry dated today is removed, and with today
 * included the lists are used as given.
 */
package au.com.melridex.android.babyfeeding.reporting.feeds;

import android.content.Context;

import au.com.melridex.android.babyfeeding.reporting.excretions.DiapersPerDay;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class ExcretionAveragesCalculator {

    private final Context context;
    private final ApplicationPropertiesRegistry registry;

    public ExcretionAveragesCalculator(Context context) {
        this.context = context;
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    public ExcretionAverages calculate(List<DiapersPerDay> dailyLeftMinutes, List<DiapersPerDay> dailyRightMinutes, List<DiapersPerDay> dailyLeftDiapers, List<DiapersPerDay> dailyRightDiapers) {

        // Trimming must come before the count below, so that an excluded today is not counted as a
        // day.
        dailyLeftMinutes = normalize(dailyLeftMinutes);
        dailyRightMinutes = normalize(dailyRightMinutes);
        dailyLeftDiapers = normalize(dailyLeftDiapers);
        dailyRightDiapers = normalize(dailyRightDiapers);

        // All four averages divide by this count, taken from dailyLeftMinutes after today has been
        // dropped. With no remaining days every average is zero.
        int days = dailyLeftMinutes.size();
        if (days == 0) {
            return new ExcretionAverages(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
        }

        // Sums are doubles, and a list with no entries adds nothing, which leaves its sum at 0.
        double leftMinutesSum = 0;
        for (DiapersPerDay dayQuantity : dailyLeftMinutes) {
            leftMinutesSum += dayQuantity.getQuantity();
        }

        double rightMinutesSum = 0;
        for (DiapersPerDay dayQuantity : dailyRightMinutes) {
            rightMinutesSum += dayQuantity.getQuantity();
        }

        double dailyLeftDiapersSum = 0;
        for (DiapersPerDay dayQuantity : dailyLeftDiapers) {
            dailyLeftDiapersSum += dayQuantity.getQuantity();
        }

        double dailyRightDiapersSum = 0;
        for (DiapersPerDay dayQuantity : dailyRightDiapers) {
            dailyRightDiapersSum += dayQuantity.getQuantity();
        }

        // No rounding is applied here. new BigDecimal(double) keeps the full binary expansion, so
        // 10 over 3 days arrives as 3.333… with many digits, while 7 over 2 days is exactly 3.5.
        BigDecimal averageLeftMinutesPerDay = new BigDecimal(leftMinutesSum / (double) days);
        BigDecimal averageRightMinutesPerDay = new BigDecimal(rightMinutesSum / (double) days);

        BigDecimal averageLeftQuantityPerDay = new BigDecimal(dailyLeftDiapersSum / (double) days);
        BigDecimal averageRightQuantityPerDay = new BigDecimal(dailyRightDiapersSum / (double) days);

        return new ExcretionAverages(
                averageLeftMinutesPerDay,
                averageRightMinutesPerDay,
                averageLeftQuantityPerDay,
                averageRightQuantityPerDay
        );
    }

    /**
     * Returns the list as given when today counts. Otherwise it returns a trimmed copy, leaving
     * the caller's list unchanged, and stops after the first entry matching today's year, month
     * and day.
     */
    private List<DiapersPerDay> normalize(List<DiapersPerDay> diapersPerDayList) {
        if (!registry.includeTodayInAveragesCount()) {
            ArrayList<DiapersPerDay> listWithoutToday = new ArrayList<DiapersPerDay>(diapersPerDayList);
            DateTime today = new DateTime();

            Iterator<DiapersPerDay> iterator = listWithoutToday.iterator();
            while (iterator.hasNext()) {
                DiapersPerDay diapersPerDay = iterator.next();
                DateTime day = new DateTime(diapersPerDay.getDay());

                if (day.getYear() == today.getYear() && day.getMonthOfYear() == today.getMonthOfYear() && day.getDayOfMonth() == today.getDayOfMonth()) {
                    iterator.remove();
                    break;
                }
            }
            diapersPerDayList = listWithoutToday;
        }

        return diapersPerDayList;
    }

}
