/*
 * Spreads a timed interval across the hourly buckets of a Heatmap, adding or subtracting its
 * milliseconds through a pluggable modifier. Subclasses build the Heatmap for a span of days and
 * feed each interval through injectReport, which splits the interval at every hour boundary and
 * recurses until nothing is left. The add and minus modifiers share this splitting, so removing an
 * interval undoes exactly what adding it did.
 */
package au.com.melridex.android.babyfeeding.reporting.heatmaps;

import java.util.Date;

import org.joda.time.DateTime;

public abstract class AbstractHeatmapTopology {

    public abstract Heatmap getHeatmapFor(int days);

    private final long ONE_SECOND = 1 * 1000l;
    private final long ONE_MINUTE = 1 * 60 * ONE_SECOND;
    private final long ONE_HOUR = 1 * 60 * ONE_MINUTE;
    private final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Example: a start of 10:45 with 30 minutes gives a remainder of 15 minutes, so hour 10 gets
     * 15 minutes and the call recurses at 11:00 with 15 minutes, which all lands in hour 11.
     * Because the duration is clamped to one day, there are at most about 25 calls. Hours whose
     * date is not in the heatmap are skipped, but the recursion still moves on.
     */
    protected void injectReport(Date reportStartDate, long durationInMillis, Heatmap heatmap, HeatmapDayDurationModifier modifier) {
        durationInMillis = normalizeDurationLeftOver(durationInMillis);

        DateTime startDateTime = new DateTime(reportStartDate);

        int hourOfDay = startDateTime.getHourOfDay();
        DateTime nextHourOfDay = startDateTime
                .plusHours(1)
                .withMinuteOfHour(0)
                .withSecondOfMinute(0)
                .withMillisOfSecond(0);
        // The time left until the top of the next hour; a start exactly on the hour gives a full
        // hour.
        long remainderInMillisInCurrentHour = nextHourOfDay.toDate().getTime() - reportStartDate.getTime();

        HeatmapDay day = heatmap.getDayFor(reportStartDate);
        // A duration equal to the remainder stays in the current hour and ends the recursion.
        if (willOverflowToNextHour(durationInMillis, remainderInMillisInCurrentHour)) {
            if (day != null) {
                modifier.modify(day, hourOfDay, remainderInMillisInCurrentHour);
            }

            long millisLeftOver = durationInMillis - remainderInMillisInCurrentHour;
            injectReport(nextHourOfDay.toDate(), millisLeftOver, heatmap, modifier);
        } else {
            if (day != null) {
                modifier.modify(day, hourOfDay, durationInMillis);
            }
        }
    }

    // Clamps the duration to the range [0, ONE_DAY]
    private long normalizeDurationLeftOver(long durationInMillis) {
        if (durationInMillis > ONE_DAY) {
            durationInMillis = ONE_DAY;
        } else if (durationInMillis < 0) {
            durationInMillis = 0l;
        }
        return durationInMillis;
    }

    private boolean willOverflowToNextHour(long durationInMillis, long remainderInMillisInCurrentHour) {
        return durationInMillis > remainderInMillisInCurrentHour;
    }

    /**
     * modify is package-private, so only classes in this package can supply a modifier.
     */
    public static abstract class HeatmapDayDurationModifier {
        protected HeatmapDayDurationModifier() {
        }

        abstract void modify(HeatmapDay day, int hourOfDay, long durationInMillis);
    }

    public static class MinusModifier extends HeatmapDayDurationModifier {
        @Override
        void modify(HeatmapDay day, int hourOfDay, long durationInMillis) {
            day.minusMillisecondsForHour(hourOfDay, durationInMillis);
        }
    }

    public static class AddModifier extends HeatmapDayDurationModifier {
        @Override
        void modify(HeatmapDay day, int hourOfDay, long durationInMillis) {
            day.addMillisecondsForHour(hourOfDay, durationInMillis);
        }
    }
}
