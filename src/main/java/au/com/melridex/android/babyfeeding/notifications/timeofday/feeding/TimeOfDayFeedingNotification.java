/*
 * Holds one time-of-day feeding reminder: an optional id, a repeating flag, an hour, a minute and
 * a TimeOfDayFeedingNotificationFeedType. Hour and minute are plain ints stored without checks,
 * and getTime only turns them into a Date when called.
 */
package au.com.melridex.android.babyfeeding.notifications.timeofday.feeding;

import java.util.Date;

import org.joda.time.DateTime;

public class TimeOfDayFeedingNotification implements TimeOfDayNotification {

    private Long id;
    private boolean repeating;
    private int hourInTwentyFourHourFormat;
    private int minuteInHour;
    private TimeOfDayFeedingNotificationFeedType feedType;

    public TimeOfDayFeedingNotification() {
        // Defaults to no id, not repeating, 00:00 and feed type ANY.
        this(null, false, 0, 0, TimeOfDayFeedingNotificationFeedType.ANY);
    }

    public TimeOfDayFeedingNotification(Long id, boolean repeating, int hourInTwentyFourHourFormat, int minuteInHour, TimeOfDayFeedingNotificationFeedType feedType) {
        this.id = id;
        this.repeating = repeating;
        this.hourInTwentyFourHourFormat = hourInTwentyFourHourFormat;
        this.minuteInHour = minuteInHour;
        this.feedType = feedType;
    }

    public TimeOfDayFeedingNotificationFeedType getFeedType() {
        return feedType;
    }

    public void setFeedType(TimeOfDayFeedingNotificationFeedType feedType) {
        this.feedType = feedType;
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
        // Replaces only the hour and minute of the current moment in the default time zone. For 21
        // and 0 read at 09:14:55, it gives today 21:00:55. Joda throws here for an hour outside 0
        // to 23 or a minute outside 0 to 59.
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
