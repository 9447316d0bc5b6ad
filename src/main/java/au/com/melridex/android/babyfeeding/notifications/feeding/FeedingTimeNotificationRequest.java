/*
 * Builds the feeding-time notification. The title is a fixed string resource. The message reports
 * hours and minutes elapsed, measured from the start or the end of the feed according to a setting
 * read through an ApplicationPropertiesRegistry created per request. The notification id is
 * derived from the trigger, history and type ids, so the same combination always yields the same
 * id.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding;

import android.content.Context;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTrigger;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.text.MessageFormat;

public class FeedingTimeNotificationRequest implements FeedingNotificationRequest {

    private final FeedingHistory feedingHistory;
    private final FeedingNotificationType type;
    private final FeedingNotificationTrigger trigger;
    private final Context context;
    private ApplicationPropertiesRegistry applicationPropertiesRegistry;

    public FeedingTimeNotificationRequest(FeedingHistory feedingHistory, FeedingNotificationType type, FeedingNotificationTrigger trigger, Context context) {
        this.feedingHistory = feedingHistory;
        this.type = type;
        this.trigger = trigger;
        this.context = context;
        applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(context);
    }

    @Override
    public int getNotificationId() {
        // The id combines the trigger id, history id and type id, each weighted by its position.
        int result = trigger.getId().intValue();
        // Example: trigger 2, history 5, type 1 gives 2*31+5 = 67, then 67*31+1 = 2078. The int
        // arithmetic wraps silently on overflow, and intValue keeps only the low 32 bits of each
        // long id.
        result = 31 * result + feedingHistory.getId().intValue();
        result = 31 * result + type.getId();
        return result;
    }

    @Override
    public String getTitle() {
        return context.getResources().getText(R.string.notifications_feedingTime_title).toString();
    }

    @Override
    public String getMessage() {
        long hours;
        long minutes;
        // With the setting on, elapsed time counts from the end of the last feed; otherwise it
        // counts from when that feed started.
        if (applicationPropertiesRegistry.isStartFeedingNotificationCountsFromEndOfLastFeed()) {
            hours = feedingHistory.getHoursSinceThisFeed();
            minutes = feedingHistory.getMinutesInHourSinceThisFeed();
        } else {
            hours = feedingHistory.getHoursSinceThisFeedStarted();
            minutes = feedingHistory.getMinutesInHourSinceThisFeedStarted();
        }
        // Zero hours selects the shorter pattern, which fills in only the minutes. For example, 1
        // hour 20 fills both arguments, while 0 hours 20 fills one.
        if (hours != 0) {
            return MessageFormat.format(context.getResources().getText(R.string.notifications_feedingTime_itHasBeen_with_hours).toString(), hours, minutes);
        } else {
            return MessageFormat.format(context.getResources().getText(R.string.notifications_feedingTime_itHasBeen_without_hours).toString(), minutes);
        }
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
