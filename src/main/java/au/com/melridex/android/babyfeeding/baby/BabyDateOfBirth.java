/*
 * Holds a date of birth as separate day, 1-based month and year ints. It converts to and from
 * java.util.Date through Joda DateTime in the default time zone and works out the age in whole
 * days and a day/month/year string.
 */
package au.com.melridex.android.babyfeeding.baby;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class BabyDateOfBirth {

    private final int dayOfMonth;
    private final int monthOfYear;
    private final int year;
    
    public BabyDateOfBirth(int dayOfMonth, int monthOfYear, int year) {
        this.dayOfMonth = dayOfMonth;
        this.monthOfYear = monthOfYear;
        this.year = year;
    }
    
    public BabyDateOfBirth(Date dateTime) {
        final DateTime dt = new DateTime(dateTime);
        this.dayOfMonth = dt.getDayOfMonth();
        this.monthOfYear = dt.getMonthOfYear();
        this.year = dt.getYear();
    }
    
    public Date toDate() {
        // Starts from the current date-time and sets one field at a time. withMonthOfYear first
        // clips today's day to the new month's length, then withDayOfMonth sets the stored day,
        // which throws if that day doesn't exist in the month. withTimeAtStartOfDay then drops the
        // time.
        final DateTime dt = new DateTime().withYear(year).withMonthOfYear(monthOfYear).withDayOfMonth(dayOfMonth).withTimeAtStartOfDay();
        return dt.toDate();
    }
    
    public int getDaysOld(DateTime currentlyAttainable) {
        final DateTime dateOfBirthDateTime = new DateTime(toDate());
        // Counts whole days from midnight of the birth date. For example, a baby born two days ago
        // at 10:00 today gives 2, and a future date gives a negative number.
        int daysOld = Days.daysBetween(dateOfBirthDateTime, currentlyAttainable).getDays();
        return daysOld;
    }
    
    public String getDateOfBirthString() {
        // No zero padding: day 5 and month 3 give "5/3/" followed by the year.
        return getDayOfMonth() + "/" + getMonthOfYear() + "/" + getYear();
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public int getMonthOfYear() {
        return monthOfYear;
    }

    public int getYear() {
        return year;
    }
    
}
