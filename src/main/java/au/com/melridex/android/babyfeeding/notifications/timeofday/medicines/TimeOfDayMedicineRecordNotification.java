/*
 * Holds a medicine reminder set for a clock time, either one-off or repeating. Every field, the id
 * included, can be changed through a setter. getTime turns the stored hour and minute into a
 * concrete Date on the current day.
 */
package au.com.melridex.android.babyfeeding.notifications.timeofday.medicines;

import au.com.melridex.android.babyfeeding.medicines.Medicine;
import au.com.melridex.android.babyfeeding.notifications.timeofday.feeding.TimeOfDayNotification;

import java.util.Date;

import org.joda.time.DateTime;

/**
 * A reminder for a medicine at a time of day, like TimeOfDayGeneralNotesNotification.
 */
public class TimeOfDayMedicineRecordNotification implements TimeOfDayNotification {

    private Long id;
    private boolean repeating;
    /**
     * Meant to be 0 to 23. The setter does not check it, but Joda's withHourOfDay in getTime
     * throws for anything outside that range.
     */
    private int hourInTwentyFourHourFormat;
    /**
     * Meant to be 0 to 59, and withMinuteOfHour throws otherwise.
     */
    private int minuteInHour;
    private Medicine medicine;

    public TimeOfDayMedicineRecordNotification(Long id, boolean repeating, int hourInTwentyFourHourFormat, int minuteInHour, Medicine medicine) {
        this.id = id;
        this.repeating = repeating;
        this.hourInTwentyFourHourFormat = hourInTwentyFourHourFormat;
        this.minuteInHour = minuteInHour;
        this.medicine = medicine;
    }

    public Medicine getMedicine() {
        return medicine;
    }

    public void setMedicine(Medicine medicine) {
        this.medicine = medicine;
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
        // Uses today in the default time zone and keeps the seconds and milliseconds of the moment
        // of the call. For example, at 14:05:37 with hour 9 and minute 30, it gives today at
        // 09:30:37 plus the current milliseconds, a time already in the past.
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
