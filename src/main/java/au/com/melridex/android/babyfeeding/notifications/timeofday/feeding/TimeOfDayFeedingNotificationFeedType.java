package au.com.melridex.android.babyfeeding.notifications.timeofday.feeding;

/**
 * Which feeds a time-of-day feeding reminder is for. The name is what
 * time_of_day_feeding_notification_triggers.feed_type stores.
 */
public enum TimeOfDayFeedingNotificationFeedType {

    ANY
}
