/*
 * Settings screen for stop-feeding triggers. It reuses the start screen's static setUp for layout,
 * banner, help button, add button and list, but it never shows that screen's count-from row. Its
 * overrides give the base class the stop-feeding triggers, the adapter from setUp and the
 * STOP_FEEDING type.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.os.Bundle;

import au.com.melridex.android.babyfeeding.client.android.widgets.SettingsTriggerAdapter;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTrigger;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.List;

/**
 * "Feed running long" reminders (STOP_FEEDING triggers), counted from the start of the running feed.
 */
public class SettingsStopFeedingNotificationsActivity extends SettingsNotificationManagementActivity {

    private SettingsTriggerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter returned by setUp is kept so getAdapter can hand it to the base class.
        adapter = SettingsStartFeedingNotificationsActivity.setUp(this, R.string.settingsNotification_stopFeeding_title, HelpForStopFeedingNotificationsActivity.class);
    }

    @Override
    protected List<FeedingNotificationTrigger> getNotificationsForDisplay() {
        // This query decides which triggers this screen lists.
        return feedingNotificationTriggerRegistry.getAllStopFeedingNotifications();
    }

    @Override
    public SettingsTriggerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public FeedingNotificationType getType() {
        return FeedingNotificationType.STOP_FEEDING;
    }
}
