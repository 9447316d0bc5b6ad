/*
 * Builds the stop-feeding notification. It uses a fixed title resource and a message giving the
 * trigger's duration in whole minutes, so its text takes nothing from the feeding history. It
 * shares the id formula of FeedingTimeNotificationRequest, so equal trigger, history and type ids
 * give equal notification ids in both classes.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding;

import android.content.Context;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTrigger;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.text.MessageFormat;

public class StopFeedingNotificationRequest implements FeedingNotificationRequest {

    private final FeedingHistory feedingHistory;
    private final FeedingNotificationType type;
    private final FeedingNotificationTrigger trigger;
    private final Context context;

    public StopFeedingNotificationRequest(FeedingHistory feedingHistory, FeedingNotificationType type, FeedingNotificationTrigger trigger, Context context) {
        this.feedingHistory = feedingHistory;
        this.type = type;
        this.trigger = trigger;
        this.context = context;
    }

    @Override
    public int getNotificationId() {
        // Uses the same id formula as FeedingTimeNotificationRequest.
        int result = trigger.getId().intValue();
        result = 31 * result + feedingHistory.getId().intValue();
        result = 31 * result + type.getId();
        return result;
    }

    @Override
    public String getTitle() {
        return context.getResources().getText(R.string.notifications_feedingUpdate_title).toString();
    }

    @Override
    public String getMessage() {
        // Integer division truncates: 900000 ms gives 900 s, then 15 minutes, while 119999 ms
        // gives 119 s, then 1 minute. The figure comes from the trigger's configured duration, not
        // the time actually elapsed.
        long minutes = (trigger.getNotificationDurationInMilliseconds() / 1000) / 60;
        return MessageFormat.format(context.getResources().getText(R.string.notifications_feedingUpdate_haveFedFor).toString(), minutes);
    }

    @Override
    public FeedingHistory getFeedingHistory() {
        return feedingHistory;
    }

    @Override
    public FeedingNotificationType getType() {
        return type;
    }

    @Override
    public FeedingNotificationTrigger getTrigger() {
        return trigger;
    }

}
