/*
 * Holds one excretion reminder: its type, whether it repeats, and a delay in milliseconds, with an
 * id that stays null until set or loaded. Hours and minutes convert to that delay and back by
 * truncating division.
 */
package au.com.melridex.android.babyfeeding.notifications.excretions;

public class ExcretionsNotificationTrigger {

    private Long id;
    private ExcretionsTriggerType type;
    private boolean repeating;
    private Long durationInMilliseconds;

    public ExcretionsNotificationTrigger(ExcretionsTriggerType type, boolean repeating, Long durationInMilliseconds) {
        this.type = type;
        this.repeating = repeating;
        this.durationInMilliseconds = durationInMilliseconds;
    }

    public ExcretionsNotificationTrigger(Long id, ExcretionsTriggerType type, boolean repeating, Long durationInMilliseconds) {
        this.id = id;
        this.type = type;
        this.repeating = repeating;
        this.durationInMilliseconds = durationInMilliseconds;
    }

    /**
     * The arithmetic runs in int before boxing, so hours above 596 wrap around. For example, 2
     * hours 15 minutes gives 900,000 + 7,200,000 = 8,100,000 ms.
     */
    public ExcretionsNotificationTrigger(ExcretionsTriggerType type, boolean repeating, int hours, int minutes) {
        this(type, repeating, Long.valueOf(minutes * 1000 * 60 + hours * 1000 * 60 * 60));
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ExcretionsTriggerType getType() {
        return type;
    }

    public void setType(ExcretionsTriggerType type) {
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

    /**
     * Truncates through seconds and minutes: 8,100,000 ms gives 8,100 s, then 135 min, then 2 h.
     */
    public int getHours() {
        Long seconds = getDurationInMilliseconds() / 1000;
        Long minutes = seconds / 60;
        Long hours = minutes / 60;
        return hours.intValue();
    }

    /**
     * Whole minutes left after the whole hours, with seconds dropped: 8,100,000 ms gives 135 minus
     * 120, so 15.
     */
    public int getMinutesOfTheHour() {
        Long seconds = getDurationInMilliseconds() / 1000;
        Long minutes = seconds / 60;
        Long hours = Long.valueOf(getHours() * 60);
        return Long.valueOf(minutes - hours).intValue();
    }
}
