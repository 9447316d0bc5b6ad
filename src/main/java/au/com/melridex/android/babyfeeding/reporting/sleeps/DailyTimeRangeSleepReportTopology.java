/*
 * Builds one report per recent day, with its sleep split into a day range and a night range
 * bounded by two hours of the day. getDailyReportsFor creates day buckets keyed by formatted date
 * and reads finished sleeps started between midnight a day before the oldest bucket and now. It
 * hands each sleep's start and duration to injectReport, which fills day or night data and
 * recurses with whatever spills past a range end or midnight. The buckets are then returned sorted
 * oldest first.
 */
package au.com.melridex.android.babyfeeding.reporting.sleeps;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.joda.time.DateTime;

public class DailyTimeRangeSleepReportTopology {

  /**
   * SimpleDateFormat is not thread-safe, so each thread gets its own instance; the yyyyMMdd text
   * is the key that ties a time to its day bucket.
   */
  private static final ThreadLocal<SimpleDateFormat> DATE_FORMATTER = new ThreadLocal<SimpleDateFormat>() {
    @Override
    protected SimpleDateFormat initialValue() {
      return new SimpleDateFormat("yyyyMMdd");
    }
  };
  private final Activity activity;

  public DailyTimeRangeSleepReportTopology(Activity activity) {
    this.activity = activity;
  }

  public List<DailyTimeRangeSleepReport> getDailyReportsFor(final int daysOfData, final int daySleepStartTimeHour, final int daySleepEndTimeHour) {
    DateTime today = new DateTime().withTimeAtStartOfDay();

    final LinkedHashMap<String, DailyTimeRangeSleepReport> dailySleepingReportMap = new LinkedHashMap<>();
    // The bound is inclusive: a daysOfData of 6 makes 7 buckets, today and the six days before.
    for (int i = 0; i <= daysOfData; i++) {
      DateTime dateTime = today.minusDays(i);
      dailySleepingReportMap.put(DATE_FORMATTER.get().format(dateTime.toDate()), new DailyTimeRangeSleepReport(dateTime.toDate()));
    }

    // The query starts a day before the oldest bucket so that a sleep begun the evening before can
    // still carry its after-midnight part into that bucket.
    final Date fromDate = today.minusDays(daysOfData).minusDays(1).toDate();
    final Date toDate = new Date();
    new DatabaseCommandExecutor(activity).execute(new DatabaseCommand<Void>() {
      @Override
      public Void execute(SQLiteDatabase db, List<Cursor> cursorsToClose) {
        Cursor cursor = db.rawQuery("select start_time, end_time from sleepings where start_time >= ? and start_time < ? and end_time is not null order by start_time asc", new String[] { String.valueOf(fromDate.getTime()), String.valueOf(toDate.getTime()) });
        cursorsToClose.add(cursor);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          Long startTime = cursor.getLong(0);
          Long endTime = cursor.getLong(1);

          long duration = endTime - startTime;

          Date startDate = new Date(startTime);

          injectReport(startDate, duration, dailySleepingReportMap, daySleepStartTimeHour, daySleepEndTimeHour);

          cursor.moveToNext();
        }
        return null;
      }
    }, DatabaseAccessType.READ);

    // The map's values come newest first; the sort puts them in ascending day order.
    ArrayList<DailyTimeRangeSleepReport> dailySleepingReports = new ArrayList<>(dailySleepingReportMap.values());

    Collections.sort(dailySleepingReports, new Comparator<DailyTimeRangeSleepReport>() {
      @Override
      public int compare(DailyTimeRangeSleepReport lhs, DailyTimeRangeSleepReport rhs) {
        return lhs.getDay().compareTo(rhs.getDay());
      }
    });

    return dailySleepingReports;
  }

  /**
   * Places durationMillis, starting at startDate, into the bucket for that date. Each branch takes
   * what fits before the next boundary and recurses from that boundary with the rest, so a long
   * sleep is spread over ranges and days.
   */
  private void injectReport(Date startDate, long durationMillis, LinkedHashMap<String, DailyTimeRangeSleepReport> dailySleepingReportMap, int daySleepStartTimeHour, int daySleepEndTimeHour) {
    DailyTimeRangeSleepReport dailyTimeRangeSleepReport = dailySleepingReportMap.get(DATE_FORMATTER.get().format(startDate));

    if (dailyTimeRangeSleepReport == null) {
		    // There is no bucket for this date, so skip to its following midnight and carry only
		    // what lies beyond it: a 3-hour sleep from 22:00 leaves 1 hour for the next day.
		    DateTime endOfThatDay = new DateTime(startDate).withTimeAtStartOfDay().plusDays(1);
		    long durationMillisLeftForTheNextDay = durationMillis - (endOfThatDay.toDate().getTime() - startDate.getTime());
		    if (durationMillisLeftForTheNextDay > 0) {
			      injectReport(endOfThatDay.toDate(), durationMillisLeftForTheNextDay, dailySleepingReportMap, daySleepStartTimeHour, daySleepEndTimeHour);
		    }
        return;
    }

    DateTime startDateTime = new DateTime(startDate);
    if (isDaySleep(startDateTime, daySleepStartTimeHour, daySleepEndTimeHour)) {
        // With hours 9 and 19, a 2-hour sleep from 13:00 has 6 hours before the 19:00 ceiling, so
        // all of it goes to the day data.
        DateTime dayTimeRangeCeiling = calculateDayCeiling(startDate, daySleepEndTimeHour);
        long durationMillisInThisBucket = (dayTimeRangeCeiling.toDate().getTime() - startDate.getTime());

        DailyTimeRangeSleepReport dayBasedReport = dailySleepingReportMap.get(DATE_FORMATTER.get().format(startDate));
        if (durationMillisInThisBucket >= durationMillis) {
            dayBasedReport.getDayData().addSleepMilliseconds(durationMillis);
        } else {
            dayBasedReport.getDayData().addSleepMilliseconds(durationMillisInThisBucket);
            //recurse
            injectReport(dayTimeRangeCeiling.toDate(), durationMillis - durationMillisInThisBucket, dailySleepingReportMap, daySleepStartTimeHour, daySleepEndTimeHour);
        }
    } else {
        // The night ceiling is the next time the clock reaches the day-start hour; from 20:00 with
        // start hour 9 that is 09:00 the following day.
        DateTime nightTimeRangeCeiling = calculateNightCeiling(daySleepStartTimeHour, startDateTime);
        if (onDifferentDay(startDateTime, nightTimeRangeCeiling)) {
            // The first part runs to 23:59:59.999 of the start day and the second from there to
            // the ceiling, so from 20:00 they are 4 hours less 1 ms and 9 hours plus 1 ms. A
            // 10-hour sleep gives the start day's night data the first part and the next day's
            // night data the remaining 6 hours plus 1 ms.
            long durationMillisSplitBetweenDays = (startDateTime.millisOfDay().withMaximumValue().toDate().getTime() - startDate.getTime());
            long durationMillisSleptOnNextDay = nightTimeRangeCeiling.toDate().getTime() - startDateTime.millisOfDay().withMaximumValue().toDate().getTime();

            DailyTimeRangeSleepReport nightBasedReport = dailySleepingReportMap.get(DATE_FORMATTER.get().format(startDate));
            DailyTimeRangeSleepReport nightBasedReportForNextDay = dailySleepingReportMap.get(DATE_FORMATTER.get().format(startDateTime.plusDays(1).toDate()));

            if (durationMillisSplitBetweenDays >= durationMillis) {
                nightBasedReport.getNightData().addSleepMilliseconds(durationMillis);
            } else {
                nightBasedReport.getNightData().addSleepMilliseconds(durationMillisSplitBetweenDays);
                long durationMillisStillToBeSlept = durationMillis - durationMillisSplitBetweenDays;
                if (durationMillisSleptOnNextDay >= durationMillisStillToBeSlept) {
                    nightBasedReportForNextDay.getNightData().addSleepMilliseconds(durationMillisStillToBeSlept);
                } else {
                    nightBasedReportForNextDay.getNightData().addSleepMilliseconds(durationMillisSleptOnNextDay);
                    //recurse
                    injectReport(nightTimeRangeCeiling.toDate(), durationMillisStillToBeSlept - durationMillisSleptOnNextDay, dailySleepingReportMap, daySleepStartTimeHour, daySleepEndTimeHour);
                }
            }
        } else {
            // In the early-morning case, from 03:00 with start hour 9 the ceiling is 09:00 the
            // same day, giving a 6-hour bucket.
            long durationMillisInThisBucket = (nightTimeRangeCeiling.toDate().getTime() - startDate.getTime());

            DailyTimeRangeSleepReport nightBasedReport = dailySleepingReportMap.get(DATE_FORMATTER.get().format(startDate));
            if (durationMillisInThisBucket >= durationMillis) {
                nightBasedReport.getNightData().addSleepMilliseconds(durationMillis);
            } else {
                nightBasedReport.getNightData().addSleepMilliseconds(durationMillisInThisBucket);
                //recurse
                injectReport(nightTimeRangeCeiling.toDate(), durationMillis - durationMillisInThisBucket, dailySleepingReportMap, daySleepStartTimeHour, daySleepEndTimeHour);
            }
        }
    }
  }

    private boolean onDifferentDay(DateTime startDateTime, DateTime timeRangeUpperBound) {
        // Compares the day of year only.
        return timeRangeUpperBound.getDayOfYear() != startDateTime.getDayOfYear();
    }

    private DateTime calculateDayCeiling(Date startDate, int daySleepEndTimeHour) {
        return new DateTime(startDate).withTimeAtStartOfDay().withHourOfDay(daySleepEndTimeHour);
    }

    private DateTime calculateNightCeiling(int daySleepStartTimeHour, DateTime startDateTime) {
        int hourOfDay = startDateTime.getHourOfDay();
        DateTime dateTime = new DateTime(startDateTime).withTimeAtStartOfDay();
        // Hours before the day-start hour belong to a night that ends at that hour today; later
        // hours belong to one that ends at it tomorrow.
        if (hourOfDay >= 0 && hourOfDay < daySleepStartTimeHour) {
            return (dateTime.withHourOfDay(daySleepStartTimeHour));
        } else {
            return (dateTime.plusDays(1).withHourOfDay(daySleepStartTimeHour));
        }
    }

    private boolean isDaySleep(DateTime startDate, int daySleepStartTimeHour, int daySleepEndTimeHour) {
        // The start hour is inclusive and the end hour exclusive: with 9 and 19, hours 9 through
        // 18 count as day sleep.
        return (startDate.getHourOfDay() >= daySleepStartTimeHour && startDate.getHourOfDay() < daySleepEndTimeHour);
    }

}
