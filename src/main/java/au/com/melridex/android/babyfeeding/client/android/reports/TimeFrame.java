/*
 * Holds a labelled report time frame, with its start date, type and interval count, and works out
 * how many whole days ago that start date was.
 */
package au.com.melridex.android.babyfeeding.client.android.reports;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class TimeFrame  {

    private final String label;
    private final Date fromDate;
    private final TimeFrameType type;
    private final int intervals;
    private int daysAgo;

    public TimeFrame(String label, Date fromDate, TimeFrameType type, int intervals) {
        this.label = label;
        this.fromDate = fromDate;
        this.type = type;
        this.intervals = intervals;

        DateTime now = new DateTime().withTimeAtStartOfDay();
        // Both dates are truncated to midnight in the default time zone before counting, so a
        // fromDate at 23:00 three calendar days ago gives 3; a future fromDate gives a negative
        // count.
        daysAgo = Days.daysBetween((new DateTime(fromDate)).withTimeAtStartOfDay(),  now).getDays();
    }

    public int getDaysAgo() {
        return daysAgo;
    }

    /**
     * Overwrites the value computed in the constructor; no other field changes.
     */
    public void setDaysAgo(int daysAgo) {
        this.daysAgo = daysAgo;
    }

    public int getIntervals() {
        return intervals;
    }

    public TimeFrameType getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public Date getFromDate() {
        return fromDate;
    }
}
