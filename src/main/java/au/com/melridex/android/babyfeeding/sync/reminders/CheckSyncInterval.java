package au.com.melridex.android.babyfeeding.sync.reminders;

/**
 * How often auto sync checks the server, stored by name. NEVER has no duration and turns the
 * check off.
 */
public enum CheckSyncInterval {

    NEVER(0),
    DEFAULT(60L * 60L * 1000L);

    private final long intervalInMilliseconds;

    CheckSyncInterval(long intervalInMilliseconds) {
        this.intervalInMilliseconds = intervalInMilliseconds;
    }

    public boolean hasDuration() {
        return intervalInMilliseconds > 0;
    }

    public long getIntervalInMilliseconds() {
        return intervalInMilliseconds;
    }

    /**
     * An unknown or null name gives DEFAULT.
     */
    public static CheckSyncInterval nameSafely(String name) {
        for (CheckSyncInterval interval : values()) {
            if (interval.name().equals(name)) {
                return interval;
            }
        }
        return DEFAULT;
    }
}
