/*
 * Holds one sleep reminder: a database id, whether it repeats, and the delay after a sleep ends,
 * stored in milliseconds and shown as hours and minutes for editing.
 */
package au.com.melridex.android.babyfeeding.notifications.sleepings;

public class SleepingNotificationTrigger {

    private Long id;
    private boolean repeatingAlarm;
    private Long durationInMilliseconds;

    public SleepingNotificationTrigger() {
    }

    public SleepingNotificationTrigger(Long id, boolean repeatingAlarm, Long durationInMilliseconds) {
        this.id = id;
        this.repeatingAlarm = repeatingAlarm;
        this.durationInMilliseconds = durationInMilliseconds;
    }

    public void setHoursAndMinutes(int hours, int minutes) {
        // Example: 2 hours 30 minutes gives 7,200,000 + 1,800,000 = 9,000,000 ms.
        durationInMilliseconds = Long.valueOf((hours * 1000 * 60 * 60) + (minutes * 1000 * 60));
    }

    public int getHours() {
        // Truncates at each step: 9,000,000 ms is 9,000 s, 150 min, 2 h. Needs a duration set; the
        // no-argument constructor leaves it null.
        Long durationInSeconds = this.getDurationInMilliseconds() / 1000;
        Long durationInMinutes = durationInSeconds / 60;
        Long durationInHours = durationInMinutes / 60;

        return durationInHours.intValue();
    }

    public int getMinutesOfTheHour() {
        Long durationInSeconds = this.getDurationInMilliseconds() / 1000;
        Long durationInMinutes = durationInSeconds / 60;

        // This is the remainder after whole hours: 150 minutes less 2 × 60 gives 30.
        return Long.valueOf(durationInMinutes - (getHours() * 60)).intValue();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isRepeatingAlarm() {
        return repeatingAlarm;
    }

    public void setRepeatingAlarm(boolean repeatingAlarm) {
        this.repeatingAlarm = repeatingAlarm;
    }

    public Long getDurationInMilliseconds() {
        return durationInMilliseconds;
    }

    public void setDurationInMilliseconds(Long durationInMilliseconds) {
        this.durationInMilliseconds = durationInMilliseconds;
    }

}
