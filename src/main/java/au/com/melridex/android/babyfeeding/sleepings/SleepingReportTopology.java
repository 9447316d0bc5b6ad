/*
 * Computes how much of one calendar day was spent asleep. getDaySummaryFor fetches sleeps from the
 * start of the day before to the end of the day after. getTotalDurationToday then adds only the
 * part of each sleep that lies within the requested day, and the sum is wrapped in a
 * DailySleepingSummaryReport.
 */
package au.com.melridex.android.babyfeeding.sleepings;

import android.content.Context;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class SleepingReportTopology {

    private final Context context;
    private SleepingDao sleepingDao;

    public SleepingReportTopology(Context context) {
        this.context = context;
        this.sleepingDao = new SleepingDao(context);
    }

    public DailySleepingSummaryReport getDaySummaryFor(Date date) {
        // The query runs from the beginning of the previous day to the end of the next, so that
        // sleeps running past either midnight are included and clipped.
        Date yesterday = new DateTime(date).withTimeAtStartOfDay().minusDays(1).toDate();
        Date endTime = new DateTime(date).plusDays(1).millisOfDay().withMaximumValue().toDate();
        List<Sleeping> sleepingsFromYesterday = sleepingDao.getAll(yesterday, endTime);

        long totalDurationToday = getTotalDurationToday(sleepingsFromYesterday, date);

        return new DailySleepingSummaryReport(totalDurationToday);
    }

    private long getTotalDurationToday(List<Sleeping> sleepings, Date date) {
        Date startOfDay = new DateTime(date).withTimeAtStartOfDay().toDate();
        Date endOfDay = new DateTime(date).millisOfDay().withMaximumValue().toDate();

        long totalDuration = 0;

        for (Sleeping item : sleepings) {
            Date start = item.getStartTime();
            // A sleep without an end time is treated as ending at the requested date's time.
            Date end = (item.getEndTime() == null) ? date : item.getEndTime();

            // Only the part of each sleep that falls within the day is counted
            if (!start.before(startOfDay) && end.before(endOfDay)) {
                totalDuration += end.getTime() - start.getTime();
            } else if (start.before(startOfDay) && end.before(endOfDay) && end.after(startOfDay)) {
                totalDuration += end.getTime() - startOfDay.getTime();
            } else if (!start.before(startOfDay) && start.before(endOfDay) && end.after(endOfDay)) {
                totalDuration += endOfDay.getTime() - start.getTime();
            } else if (start.before(startOfDay) && end.after(endOfDay)) {
                // A sleep covering the whole day adds endOfDay minus startOfDay, which is one
                // millisecond short of 24 hours because endOfDay is the day's last millisecond.
                totalDuration += endOfDay.getTime() - startOfDay.getTime();
            }
        }

        return totalDuration;
    }
}
