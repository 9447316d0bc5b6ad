/*
 * Holds one duration-based pumping reminder: which side it watches, whether it repeats, and how
 * long after a pumping it fires, kept in milliseconds. The id is null until it is set or loaded
 * from storage. The hours/minutes view is derived from the millisecond value.
 */
package au.com.melridex.android.babyfeeding.notifications.pumpings;

public class PumpingNotificationTrigger {

    private Long id;
    private PumpingSideTriggerType type;
    private boolean repeating;
    private Long durationInMilliseconds;

    public PumpingNotificationTrigger(PumpingSideTriggerType type, boolean repeating, Long durationInMilliseconds) {
        this.type = type;
        this.repeating = repeating;
        this.durationInMilliseconds = durationInMilliseconds;
    }

    public PumpingNotificationTrigger(Long id, PumpingSideTriggerType type, boolean repeating, Long durationInMilliseconds) {
        this.id = id;
        this.type = type;
        this.repeating = repeating;
        this.durationInMilliseconds = durationInMilliseconds;
    }

    /**
     * Example: 2 hours and 30 minutes gives 2 × 3,600,000 + 30 × 60,000 = 9,000,000 ms.
     */
    public PumpingNotificationTrigger(PumpingSideTriggerType type, boolean repeating, int hours, int minutes) {
        this(type, repeating, (long) (hours * 1000 * 60 * 60 + minutes * 1000 * 60));
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public PumpingSideTriggerType getType() {
        return type;
    }

    public void setType(PumpingSideTriggerType type) {
        this.type = type;
    }

    public boolean isRepeating() {
        return repeating;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    public Long getDurationInMilliseconds() {
        return durationInMilliseconds;
    }

    public void setDurationInMilliseconds(Long durationInMilliseconds) {
        this.durationInMilliseconds = durationInMilliseconds;

    }

    public int getHours() {
        // Integer division drops leftover seconds and minutes. For example, 9,000,000 ms → 9,000 s
        // → 150 min → 2 hours.
        return Long.valueOf(Long.valueOf(Long.valueOf(getDurationInMilliseconds() / 1000) / 60) / 60).intValue();
    }

    public int getMinutesOfTheHour() {
        // Gives the minutes left after whole hours. For example, 150 total minutes − 2 × 60 = 30.
        return Long
                .valueOf(Long.valueOf(Long.valueOf(getDurationInMilliseconds() / 1000) / 60) - getHours() * 60).intValue();
    }
}
