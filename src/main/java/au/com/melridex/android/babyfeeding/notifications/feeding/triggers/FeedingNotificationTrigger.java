/*
 * Holds one feeding reminder rule: a notification type, a delay in milliseconds and whether the
 * alarm repeats, with id handling taken from ImmutablyUniquelyIdentifiable. The DAO builds it from
 * stored rows with the id constructor, and callers can build one from hours and minutes. getHours
 * and getMinutesOfTheHour turn the stored milliseconds back into those two parts.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding.triggers;

import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;
import au.com.melridex.android.babyfeeding.utilities.entity.ImmutablyUniquelyIdentifiable;

public class FeedingNotificationTrigger extends ImmutablyUniquelyIdentifiable {

    private FeedingNotificationType type;

    private Long notificationDurationInMilliseconds;

    private boolean repeatingAlarm;

    public FeedingNotificationTrigger(Long id, FeedingNotificationType type, Long notificationDurationInMilliseconds, boolean repeatingAlarm) {
        this.type = type;
        this.notificationDurationInMilliseconds = notificationDurationInMilliseconds;
        this.repeatingAlarm = repeatingAlarm;

        this.setId(id);
    }

    /**
     * No id is set here; FeedingNotificationTriggerDaoImpl.create inserts NULL for the id, so the
     * database assigns one.
     */
    public FeedingNotificationTrigger(FeedingNotificationType type, int hours, int minutes, boolean repeatingAlarm) {
        this.type = type;
        // For example, 1 hour 30 minutes gives 3,600,000 + 1,800,000 = 5,400,000 ms.
        this.notificationDurationInMilliseconds = (long) (hours * 1000 * 60 * 60) + minutes * 1000 * 60;
        this.repeatingAlarm = repeatingAlarm;
    }

    public boolean isRepeatingAlarm() {
        return repeatingAlarm;
    }

    public void setRepeatingAlarm(boolean repeatingAlarm) {
        this.repeatingAlarm = repeatingAlarm;
    }

    public FeedingNotificationType getType() {
        return type;
    }

    public void setType(FeedingNotificationType type) {
        this.type = type;
    }

    public Long getNotificationDurationInMilliseconds() {
        return notificationDurationInMilliseconds;
    }

    public void setNotificationDurationInMilliseconds(long notificationDurationInMilliseconds) {
        this.notificationDurationInMilliseconds = notificationDurationInMilliseconds;
    }

    public int getHours() {
        // Each integer division truncates: 5,400,000 ms gives 5,400 s, then 90 min, then 1 hour.
        long durationInSeconds = getNotificationDurationInMilliseconds() / 1000;
        long durationInMinutes = durationInSeconds / 60;
        long durationInHours = durationInMinutes / 60;

        return new Long(durationInHours).intValue();
    }

    public int getMinutesOfTheHour() {
        long durationInSeconds = getNotificationDurationInMilliseconds() / 1000;
        long durationInMinutes = durationInSeconds / 60;
        // These are the minutes left after whole hours: 90 min minus 1 × 60 leaves 30.
        long minutesInTheHourToReturn = durationInMinutes - (getHours() * 60);

        return new Long(minutesInTheHourToReturn).intValue();
    }
}
