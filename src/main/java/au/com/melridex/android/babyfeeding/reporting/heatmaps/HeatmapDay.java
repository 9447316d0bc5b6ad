/*
 * Keeps running millisecond totals for the 24 hours of one date. Adding and subtracting can push a
 * bucket below zero or past an hour, so the values are clamped only when they are read.
 */
package au.com.melridex.android.babyfeeding.reporting.heatmaps;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeatmapDay {

    private final long ONE_SECOND = 1 * 1000l;
    private final long ONE_MINUTE = 1 * 60 * ONE_SECOND;
    /**
     * This is the divisor used for percentages: 29 minutes gives 50, and a bucket clamped to a
     * full 60 minutes gives 103.
     */
    private final double ONE_HOUR = 58 * ONE_MINUTE;
    private final long REAL_ONE_HOUR = 1 * 60 * ONE_MINUTE;

    private final Date day;
    private final Map<Integer, Long> durationInMillisForEachHour;

    public HeatmapDay(Date day) {
        this.day = day;
        durationInMillisForEachHour = new HashMap<Integer, Long>();

        for (int hour = 0; hour < 24; hour++) {
            durationInMillisForEachHour.put(hour, 0l);
        }
    }

    public Date getDay() {
        return day;
    }

    /**
     * Each value is clamped to the range 0 through 60 minutes, while the stored totals stay
     * unclamped.
     */
    public List<Long> getMillisecondsForEachHour() {
        List<Long> millis = new ArrayList<Long>();
        for (int hour = 0; hour < 24; hour++) {

            Long value = durationInMillisForEachHour.get(hour);

            if (value < 0l) {
                value = 0l;
            } else if (value > REAL_ONE_HOUR) {
                value = REAL_ONE_HOUR;
            }

            millis.add(value);
        }
        return millis;
    }

    public List<Integer> getPercentagesForEachHour() {
        List<Integer> percentages = new ArrayList<Integer>();

        List<Long> millis = getMillisecondsForEachHour();
        for (Long durationInMillis : millis) {
            double percentage = durationInMillis / ONE_HOUR;
            // Casting to int truncates the result, so 49.9 percent becomes 49.
            percentages.add((int) (percentage * 100));
        }

        return percentages;
    }

    /**
     * hourOfDay must be between 0 and 23; any other key gets null back from the map, and unboxing
     * it throws a NullPointerException.
     */
    public void addMillisecondsForHour(int hourOfDay, long durationInMillis) {
        long millis = durationInMillisForEachHour.get(hourOfDay) + durationInMillis;
        durationInMillisForEachHour.put(hourOfDay, millis);
    }

    public void minusMillisecondsForHour(int hourOfDay, long durationInMillis) {
        long millis = durationInMillisForEachHour.get(hourOfDay) - durationInMillis;
        durationInMillisForEachHour.put(hourOfDay, millis);
    }
}
