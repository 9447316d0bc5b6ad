/*
 * Holds an immutable record of a feeding reminder that was shown: when it fired, which kind it
 * was, the feed it was for and the id of the trigger that fired it. Every field is final and set
 * only in the constructor, and there are no setters.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.utilities.entity.ImmutablyUniquelyIdentifiable;

import java.util.Date;

/**
 * A reminder already shown for a feed (a row of feeding_notifications).
 */
public class FeedingNotification extends ImmutablyUniquelyIdentifiable {

    private final Date time;
    private final FeedingNotificationType type;
    private final FeedingHistory feedingHistory;
    /**
     * The trigger is kept by id rather than as an object. The id is a boxed Long, so null is
     * accepted and returned unchanged.
     */
    private final Long feedingNotificationTriggerId;

    public FeedingNotification(Date time, FeedingNotificationType type, FeedingHistory feedingHistory, Long feedingNotificationTriggerId) {
        this.time = time;
        this.type = type;
        this.feedingHistory = feedingHistory;
        this.feedingNotificationTriggerId = feedingNotificationTriggerId;
    }

    public Date getTime() {
        return time;
    }

    public FeedingNotificationType getType() {
        return type;
    }

    public FeedingHistory getFeedingHistory() {
        return feedingHistory;
    }

    public Long getFeedingNotificationTriggerId() {
        return feedingNotificationTriggerId;
    }
}
