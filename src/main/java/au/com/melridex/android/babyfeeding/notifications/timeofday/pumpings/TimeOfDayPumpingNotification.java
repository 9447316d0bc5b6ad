/*
 * Holds one pumping reminder set for a clock time: its database id, whether it repeats, the hour
 * and minute, and the PumpingsTimeOfDayTriggerType it applies to. The pumping trigger DAO builds
 * one from each table row and reads the getters back when saving. Hour and minute are kept as
 * plain ints and are turned into a Date only when getTime is called.
 */
package au.com.melridex.android.babyfeeding.notifications.timeofday.pumpings;

import au.com.melridex.android.babyfeeding.notifications.pumpings.PumpingsTimeOfDayTriggerType;
import au.com.melridex.android.babyfeeding.notifications.timeofday.feeding.TimeOfDayNotification;

import java.util.Date;

import org.joda.time.DateTime;

public class TimeOfDayPumpingNotification implements TimeOfDayNotification {
    /**
     * Null until the object is built from a stored row; save never reads it, because the insert
     * leaves the id for the database to fill.
     */
    private Long id;
    private boolean repeating;
    /**
     * Not range-checked here. Joda's withHourOfDay in getTime throws for anything outside 0 to 23,
     * and the same holds for the minute outside 0 to 59.
     */
    private int hourInTwentyFourHourFormat;
    private int minuteInHour;
    private PumpingsTimeOfDayTriggerType type;

    public TimeOfDayPumpingNotification() {
        // Defaults are no id, a one-shot reminder at 00:00, and type ANY.
        this(null, false, 0, 0, PumpingsTimeOfDayTriggerType.ANY);
    }

    public TimeOfDayPumpingNotification(Long id,
                                        boolean repeating,
                                        int hourInTwentyFourHourFormat,
                                        int minuteInHour,
                                        PumpingsTimeOfDayTriggerType type) {
        this.id = id;
        this.repeating = repeating;
        this.hourInTwentyFourHourFormat = hourInTwentyFourHourFormat;
        this.minuteInHour = minuteInHour;
        this.type = type;
    }

    public PumpingsTimeOfDayTriggerType getType() {
        return type;
    }

    public void setType(PumpingsTimeOfDayTriggerType type) {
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
        // Starts from the current moment, so the date, seconds and milliseconds come from now. For
        // example, at 10:15:42 with hour 7 and minute 30, it returns today at 07:30:42.
        return new DateTime().withHourOfDay(hourInTwentyFourHourFormat).withMinuteOfHour(minuteInHour).toDate();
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
