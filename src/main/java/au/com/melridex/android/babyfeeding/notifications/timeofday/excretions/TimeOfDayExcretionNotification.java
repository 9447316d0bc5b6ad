/*
 * Holds one time-of-day excretion reminder: an optional id, a repeating flag, an hour, a minute
 * and an ExcretionsTimeOfDayTriggerType. Hour and minute are plain ints that the setters store
 * unchecked. getTime only turns them into a Date when it is called.
 */
package au.com.melridex.android.babyfeeding.notifications.timeofday.excretions;

import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionsTimeOfDayTriggerType;
import au.com.melridex.android.babyfeeding.notifications.timeofday.feeding.TimeOfDayNotification;

import java.util.Date;

import org.joda.time.DateTime;

public class TimeOfDayExcretionNotification implements TimeOfDayNotification {

    private Long id;
    private boolean repeating;
    private int hourInTwentyFourHourFormat;
    private int minuteInHour;
    private ExcretionsTimeOfDayTriggerType type;

    public TimeOfDayExcretionNotification() {
        // Defaults to no id, not repeating, 00:00 and type ANY.
        this(null, false, 0, 0, ExcretionsTimeOfDayTriggerType.ANY);
    }

    public TimeOfDayExcretionNotification(Long id, boolean repeating, int hourInTwentyFourHourFormat, int minuteInHour, ExcretionsTimeOfDayTriggerType type) {
        this.id = id;
        this.repeating = repeating;
        this.hourInTwentyFourHourFormat = hourInTwentyFourHourFormat;
        this.minuteInHour = minuteInHour;
        this.type = type;
    }

    public ExcretionsTimeOfDayTriggerType getType() {
        return type;
    }

    public void setType(ExcretionsTimeOfDayTriggerType type) {
        this.type = type;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public boolean isRepeating() {
        return repeating;
    }

    @Override
    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    @Override
    public Date getTime() {
        // Starts from the current moment in the default time zone and replaces only the hour and
        // minute, so the date is today and the seconds and milliseconds are those of now. For
        // example, hour 7 and minute 30 read at 14:05:12 give today 07:30:12. Joda throws here,
        // not in the setters, for an hour outside 0 to 23 or a minute outside 0 to 59.
        return new DateTime().
                withHourOfDay(hourInTwentyFourHourFormat).
                withMinuteOfHour(minuteInHour).
                toDate();
    }

    @Override
    public int getHourInTwentyFourHourFormat() {
        return hourInTwentyFourHourFormat;
    }

    @Override
    public void setHourInTwentyFourHourFormat(int hourInTwentyFourHourFormat) {
        this.hourInTwentyFourHourFormat = hourInTwentyFourHourFormat;
    }

    @Override
    public int getMinuteInHour() {
        return minuteInHour;
    }

    @Override
    public void setMinuteInHour(int minuteInHour) {
        this.minuteInHour = minuteInHour;
    }
}
