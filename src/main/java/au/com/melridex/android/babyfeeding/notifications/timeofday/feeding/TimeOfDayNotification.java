package au.com.melridex.android.babyfeeding.notifications.timeofday.feeding;

import java.util.Date;

/**
 * A reminder at a clock time (hour and minute), one-off or repeating.
 */
public interface TimeOfDayNotification {

    Long getId();

    void setId(Long id);

    boolean isRepeating();

    void setRepeating(boolean repeating);

    Date getTime();

    int getHourInTwentyFourHourFormat();

    void setHourInTwentyFourHourFormat(int hourInTwentyFourHourFormat);

    int getMinuteInHour();

    void setMinuteInHour(int minuteInHour);
}
