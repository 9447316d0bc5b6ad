/*
 * Produces three kinds of sleep summary from the sleepings table: 24 hourly reports, per-day
 * reports for recent days, and one aggregated report from a given date. Each reads rows through
 * getAllWithinRange. The hourly path spreads each sleep over clock hours, the daily path spreads
 * it over midnights into prebuilt day buckets, and the aggregated path just sums and compares
 * durations. getStartingCurrentTime serves both the hourly and the aggregated paths: it drops
 * unfinished or earlier sleeps and clips each start to a cutoff.
 */
package au.com.melridex.android.babyfeeding.reporting.sleeps;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.utilities.date.MinutelyDuration;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class SleepingReportsTopology {
  
  private static final ThreadLocal<SimpleDateFormat> DATE_FORMATTER = new ThreadLocal<SimpleDateFormat>() {
    @Override
    protected SimpleDateFormat initialValue() {
      return new SimpleDateFormat("yyyyMMdd");
    }
  };
  
  /**
   * Used only to construct DatabaseCommandExecutor.
   */
  private final Context activity;

  public SleepingReportsTopology(Context activity) {
    this.activity = activity;
  }

  public List<HourlySleepingReport> getHourlyReportsFor(Date day) {
    Date today = new Date();
    // Reads sleeps from 12 hours before day up to now but counts time only from day onward; sleeps
    // that started more than 12 hours earlier are not read.
    Map<Integer, Long> durationPerHour = getDurationPerHour(getAllWithinRange(new DateTime(day).minusHours(12).toDate(), today), day);
    return createReports(today, durationPerHour);
  }

  private List<HourlySleepingReport> createReports(Date startDate, Map<Integer, Long> durationPerHour) {
    List<HourlySleepingReport> hourlySleepingReports = new ArrayList<>();
    DateTime now = new DateTime(startDate);
    // Walks back 24 hours from now, labelling each report by its hour's start: from 14:35 that
    // gives 14:00, 13:00 and so on down to 15:00 the day before. Totals are looked up by hour of
    // day alone, so time from two dates in the same clock hour is summed into one report.
    for (int i = 0; i < 24; i++) {
      DateTime thisHour = now.minusHours(i);
      Long durationMilliseconds = durationPerHour.get(thisHour.getHourOfDay());
      if (durationMilliseconds == null) {
        durationMilliseconds = 0L;
      }
      hourlySleepingReports.add(new HourlySleepingReport(new MinutelyDuration(durationMilliseconds), thisHour.withMillisOfSecond(0).withSecondOfMinute(0).withMinuteOfHour(0).toDate()));
    }

    return hourlySleepingReports;
  }

  /**
   * Spreads each sleep over clock hours from its clipped start. From 13:40 with 50 minutes left,
   * hour 13 takes the 20 minutes to 14:00, leaving 30. At 14:00 the 60-minute hour drives the
   * remainder to -30, so hour 14 gets -30 + 60 = 30 minutes.
   */
  private Map<Integer,Long> getDurationPerHour(List<Sleeping> sleepings, Date sleepsFromDate) {
    long sleepFromMilliseconds = sleepsFromDate.getTime();
    Map<Integer,Long> durationPerHour = new HashMap<>();
    for (Sleeping sleeping : sleepings) {
      DateTime currentTime = getStartingCurrentTime(sleeping, sleepFromMilliseconds);
      if (currentTime == null) continue;

      long totalDurationRemaining = sleeping.getTotalDurationWithinMinimumPeriod(sleepFromMilliseconds);
      while (totalDurationRemaining > 0l) {
        int currentHour = currentTime.getHourOfDay();
        DateTime startOfNextHour = currentTime.withMillisOfSecond(0).withSecondOfMinute(0).withMinuteOfHour(0).plusHours(1);
        long numberOfMillisecondsInThisHour = startOfNextHour.toDate().getTime() - currentTime.toDate().getTime();
        totalDurationRemaining = totalDurationRemaining - numberOfMillisecondsInThisHour;

        Long durationMilliseconds = durationPerHour.get(currentHour);
        if (durationMilliseconds == null) {
          durationMilliseconds = 0L;
        }
        if (totalDurationRemaining > 0) {
          durationMilliseconds = durationMilliseconds + numberOfMillisecondsInThisHour;
        } else {
          durationMilliseconds = durationMilliseconds + totalDurationRemaining + numberOfMillisecondsInThisHour;
        }
        durationPerHour.put(currentHour, durationMilliseconds);
        currentTime = startOfNextHour;
      }
    }
    return durationPerHour;
  }

  private DateTime getStartingCurrentTime(Sleeping sleeping, long sleepFromMilliseconds) {
    Date endDate = sleeping.getEndTime();
    // Null means the caller skips the sleep: it has no end, or it ended before the cutoff.
    if (endDate == null || endDate.getTime() < sleepFromMilliseconds) {
      return null;
    }
    // A sleep begun before the cutoff is treated as starting at the cutoff.
    return sleeping.getStartTime().getTime() < sleepFromMilliseconds ? new DateTime(new Date(sleepFromMilliseconds)) : new DateTime(sleeping.getStartTime());
  }

  private List<Sleeping> getAllWithinRange(final Date from, final Date to) {
    return new DatabaseCommandExecutor(activity).execute(new DatabaseCommand<List<Sleeping>>() {
    @Override
    public List<Sleeping> execute(SQLiteDatabase db, List<Cursor> cursorsToClose) {
      // Columns are read by position as id, start, end and notes, so they follow the table's
      // column order. A row with a null end_time fails the end_time comparison in SQL and is not
      // returned.
      Cursor cursor = db.rawQuery("select * from sleepings where start_time >= ? and end_time < ? order by start_time asc", new String[] {String.valueOf(from.getTime()), String.valueOf(to.getTime())});
      cursorsToClose.add(cursor);
      cursor.moveToFirst();
      List<Sleeping> sleepings = new ArrayList<Sleeping>();
      while (!cursor.isAfterLast()) {
          Long id = cursor.getLong(0);
          Long startTime = cursor.getLong(1);
          String endTime = cursor.getString(2);
          String notes = cursor.getString(3);
          Date endTimeDate = (endTime == null) ? null : new Date(Long.parseLong(endTime));
              sleepings.add(new Sleeping(id, new Date(startTime), endTimeDate, notes));
          cursor.moveToNext();
        }
        return sleepings;
      }
    }, DatabaseAccessType.READ);
  }

  public List<DailySleepingReport> getDailyReportsFor(int mostRecentDaysOfData) {
    // With 20 requested, this becomes 21 and the loop makes 22 buckets, today through 21 days ago,
    // and rows are read from that oldest midnight. The oldest bucket is later dropped, because the
    // query misses sleeps begun before it that spill into it.
    mostRecentDaysOfData = mostRecentDaysOfData + 1;
    DateTime now = new DateTime().withTimeAtStartOfDay();

    List<DailySleepingReport> dailySleepingReports = new ArrayList<>();

    //generate one report per day, newest first
    LinkedHashMap<String, DailySleepingReport> bucketedDailySleepingReport = new LinkedHashMap<String, DailySleepingReport>();
    for (int i = 0; i <= mostRecentDaysOfData; i++) {
      DateTime dateTime = now.minusDays(i);
      bucketedDailySleepingReport.put(DATE_FORMATTER.get().format(dateTime.toDate()), new DailySleepingReport(dateTime.toDate()));
    }

    Map<String,DailySleepingReport> durationPerDay = initDurationPerDay(getAllWithinRange(now.minusDays(mostRecentDaysOfData).toDate(), new Date()), bucketedDailySleepingReport);
    // The returned map is the bucket map itself, iterated in insertion order, so the list runs
    // newest first.
    for (Map.Entry<String,DailySleepingReport> entry : durationPerDay.entrySet()) {
      dailySleepingReports.add(entry.getValue());
    }

    //remove the last report (the oldest day)
    dailySleepingReports.remove(dailySleepingReports.size() - 1);

    return dailySleepingReports;
  }

  public List<DailySleepingReport> getDailyReportsFor() {
    return getDailyReportsFor(20);
  }

  /**
   * Wraps a ParseException in an unchecked RuntimeException.
   */
  private Date parse(String date) {
    try {
      return DATE_FORMATTER.get().parse(date);
    } catch (ParseException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Splits each sleep at midnights. A 5-hour sleep from 22:00 gives 2 hours to its start day,
   * leaving 3. At midnight the 24-hour day drives the remainder to -21 hours, so the next day gets
   * -21 + 24 = 3 hours. Days without a bucket are passed over but still use up their share.
   */
  private Map<String, DailySleepingReport> initDurationPerDay(List<Sleeping> sleepings, Map<String, DailySleepingReport> bucketedDailySleepingReport) {
    for (Sleeping sleeping : sleepings) {
       DateTime currentActiveDate = new DateTime(sleeping.getStartTime());
       DailySleepingReport dailySleepingReport = bucketedDailySleepingReport.get(DATE_FORMATTER.get().format(currentActiveDate.toDate()));

       long durationRemaining = sleeping.getTotalDuration();
       while (durationRemaining > 0) {
         DateTime tomorrow = currentActiveDate.plusDays(1);
         DateTime startOfTomorrow = tomorrow.withTimeAtStartOfDay();
         long numberOfMillisecondsToday = startOfTomorrow.toDate().getTime() - currentActiveDate.toDate().getTime();
         durationRemaining = durationRemaining - numberOfMillisecondsToday;
         if (dailySleepingReport != null) {
           if (durationRemaining <= 0) {
             dailySleepingReport.addMilliseconds(durationRemaining + numberOfMillisecondsToday);
           } else {
             dailySleepingReport.addMilliseconds(numberOfMillisecondsToday);
           }
         }
         dailySleepingReport = bucketedDailySleepingReport.get(DATE_FORMATTER.get().format(startOfTomorrow.toDate()));
         currentActiveDate = startOfTomorrow;
       }
    }
    return bucketedDailySleepingReport;
  }

  public AggregatedSleepingReport getAggregatedReportFor(Date fromDate) {
    int count = 0;
    // The period runs from fromDate to now, so the resulting percentage is measured against
    // elapsed time, not whole days.
    long reportingPeriodInMilliseconds = System.currentTimeMillis() - fromDate.getTime();
    long millisecondsSlept = 0;
    long longestSleepInMilliseconds = 0;

    Date today = new Date();
    List<Sleeping> sleepings = getAllWithinRange(new DateTime(fromDate).minusHours(12).toDate(), today);
    long sleepFromMilliseconds = fromDate.getTime();

    for (Sleeping sleeping : sleepings) {
      DateTime currentTime = getStartingCurrentTime(sleeping, sleepFromMilliseconds);
      if (currentTime == null) continue;
      // Counted are sleeps that ended at or after fromDate and started no more than 12 hours
      // before it. Total and longest both use the amount getTotalDurationWithinMinimumPeriod
      // returns for that cutoff.
      count++;

      long totalDuration = sleeping.getTotalDurationWithinMinimumPeriod(sleepFromMilliseconds);
      millisecondsSlept += totalDuration;

      if (totalDuration > longestSleepInMilliseconds) {
        longestSleepInMilliseconds = totalDuration;
      }
    }

    return new AggregatedSleepingReport(count, millisecondsSlept, reportingPeriodInMilliseconds, longestSleepInMilliseconds);
  }

}
