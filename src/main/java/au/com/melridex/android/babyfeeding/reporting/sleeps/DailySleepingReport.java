/*
 * Accumulates one calendar day's sleep: each addMilliseconds call adds to a running total, counts
 * one entry and keeps the largest single amount. The getters derive a percentage, decimal hours
 * and minutes, and whole hour/minute splits. getMilliseconds also clamps the stored total to the
 * range 0 to ONE_DAY. getMinutesSlept and the Accurately methods read the raw field, so they see
 * the clamped value only after getMilliseconds has run.
 */
package au.com.melridex.android.babyfeeding.reporting.sleeps;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Date;

public class DailySleepingReport {

  private static final int ONE_DAY = 24 * 60 * 60 * 1000;
  private static final int ONE_HOUR = 60 * 60 * 1000;
  private static final int ONE_MINUTE = 60 * 1000;
  private static final int ONE_SECOND = 1000;

  private final Date day;
  private long milliseconds;
  private long longestSleepInMilliseconds;
  private long count;

  public DailySleepingReport(Date day) {
    this.day = day;
    milliseconds = 0;
    longestSleepInMilliseconds = 0;
    count = 0;
  }

  public long getCount() {
    return count;
  }

  public DailySleepingReport addMilliseconds(long sleepInMilliseconds) {
    milliseconds = (milliseconds + sleepInMilliseconds);
    // The longest is the largest single amount passed in, not a sum, so a sleep delivered over
    // several calls counts as several separate amounts.
    if (sleepInMilliseconds > longestSleepInMilliseconds) {
      longestSleepInMilliseconds = sleepInMilliseconds;
    }
    count++;
    return this;
  }

  public Date getDay() {
    return day;
  }

  public BigDecimal getPercentageOfDay() {
    // Divides at scale 10, then scales to a percentage at 2 places: 43,200,000 ms gives
    // 0.5000000000 and then 50.00.
    return (new BigDecimal(getMilliseconds()).divide(new BigDecimal(ONE_DAY), 10, BigDecimal.ROUND_HALF_UP)).multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
  }

  public long getMilliseconds() {
    if (milliseconds > ONE_DAY) {
      milliseconds = ONE_DAY;
    }
    if (milliseconds < 0) {
      milliseconds = 0;
    }
    return milliseconds;
  }

  public BigDecimal getHoursAccurately() {
    float value = ((float)milliseconds / (float)ONE_HOUR);
    // Keeps two significant digits, rounding half up: 5,400,000 ms gives 1.5, and 37,800,000 ms
    // gives 10.5, which rounds to 11.
    return new BigDecimal(value, new MathContext(2, RoundingMode.HALF_UP));
  }

  public BigDecimal getMinutesAccurately() {
    float value = ((float)milliseconds / (float)ONE_MINUTE);
    return new BigDecimal(value, new MathContext(2, RoundingMode.HALF_UP));
  }

  public int getHoursSlept() {
    int hours = getMinutesSlept() / 60;
    return (hours > 24) ? 24 : hours;
  }

  public int getMinutesInHourSlept() {
    int minutes = getHoursSlept() * 60;
    int actualMinutes = getMinutesSlept() - minutes;
    // For 90 minutes slept, hours is 1 and this returns 30.
    return (actualMinutes < 0)? 0 : actualMinutes;
  }

  public int getMinutesSlept() {
    return (int) (milliseconds / ONE_MINUTE);
  }

  public int getLongestHoursSlept() {
    int hours = getLongestMinutesSlept() / 60;
    return (hours > 24) ? 24 : hours;
  }

    public int getLongestMinutesInHourSlept() {
    int minutes = getLongestHoursSlept() * 60;
    int actualMinutes = getLongestMinutesSlept() - minutes;
    return (actualMinutes < 0)? 0 : actualMinutes;
  }

  public int getLongestMinutesSlept() {
    return (int) (longestSleepInMilliseconds / ONE_MINUTE);
  }

}
