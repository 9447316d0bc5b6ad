package au.com.melridex.android.babyfeeding.notifications.feeding;

/**
 * Kinds of feeding reminder: time to feed again, and time to stop the running feed. The name is
 * what the trigger and notification tables store.
 */
public enum FeedingNotificationType {

    FEEDING_TIME(1), STOP_FEEDING(2);

    private final int id;

    FeedingNotificationType(int id) {
        this.id = id;
    }

    /**
     * Part of the shown notification's id.
     */
    public int getId() {
        return id;
    }
}
