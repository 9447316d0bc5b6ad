/*
 * Builds the settings screen for feeding-time triggers, plus a row that picks the reference point
 * reminders are counted from. onCreate first calls the shared static setUp, which sets the content
 * view and list, and only then looks up and wires the count-from row. The choice is stored as two
 * booleans in applicationPropertiesRegistry, and countFrom turns them back into an index into
 * COUNT_FROM. After a choice, the row label is redrawn and alarms are re-synced. The overrides
 * give the base class this screen's triggers, adapter and type.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import au.com.melridex.android.babyfeeding.client.android.widgets.SettingsTriggerAdapter;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTrigger;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.melridex.android.babyfeeding.utilities.layouts.OneScreenDeepHandlerView;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.List;

/**
 * "Time to feed" reminders (FEEDING_TIME triggers), and where their time is counted from.
 */
public class SettingsStartFeedingNotificationsActivity extends SettingsNotificationManagementActivity {

    /**
     * Index order is a contract shared with countFrom() and the dialog handler: 0 is start of last
     * feed, 1 end of last feed, 2 start of session.
     */
    private static final int[] COUNT_FROM = {R.string.settingsNotification_countFrom_startOfLastFeed,
            R.string.settingsNotification_countFrom_endOfLastFeed, R.string.settingsNotification_countFrom_startOfSession};

    private SettingsTriggerAdapter adapter;
    private FlattenedRowView countFromRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUp sets the content view, so the count-from row can only be found after this call.
        adapter = setUp(this, R.string.settingsNotification_startFeeding_title, HelpForStartFeedingNotificationsActivity.class);
        countFromRow = (FlattenedRowView) findViewById(R.id.settings_triggers_count_from);
        // The stop-feeding screen shares this layout through setUp but never makes this row
        // visible.
        countFromRow.setVisibility(View.VISIBLE);
        showCountFrom();
        countFromRow.setOnClickListener(v -> {
            String[] labels = new String[COUNT_FROM.length];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = getString(COUNT_FROM[i]);
            }
            // countFrom() pre-checks the option that matches the stored flags.
            new AlertDialog.Builder(this).setTitle(R.string.settingsNotification_countFrom).setSingleChoiceItems(labels, countFrom(), (dialog, which) -> {
                // Both flags are written on every choice, so at most one ends up true; choosing 0
                // clears both, and choosing 2 gives end-of-last-feed false and session true.
                applicationPropertiesRegistry.setStartFeedingNotificationCountsFromEndOfLastFeed(which == 1);
                applicationPropertiesRegistry.setStartFeedingNotificationCountsFromStartOfLastFeedingSession(which == 2);
                showCountFrom();
                // Re-sync runs after both flags are stored and the label redrawn, so it sees the
                // new setting.
                reSyncAlarms();
                dialog.dismiss();
            }).show();
        });
    }

    /** Lays out a feeding trigger screen: title, help page, add button and the list. */
    static SettingsTriggerAdapter setUp(final SettingsNotificationManagementActivity activity, int title, final Class<?> help) {
        // The content view must be set first, because every later lookup in this method needs its
        // views.
        activity.setContentView(R.layout.settings_notification_triggers);
        activity.setupBanner(activity.getString(title));
        ((OneScreenDeepHandlerView) activity.findViewById(R.id.one_screen_deep_handler_view)).addOption1(
                v -> activity.startActivity(new Intent(activity, help)), activity.registry.skin().f().drawableHeaderHelpButtonImage());
        // The add button only raises the CLICKED_ADD_BUTTON dialog id; the activity's dialog
        // handling decides what happens next.
        activity.findViewById(R.id.settings_triggers_add).setOnClickListener(v -> activity.showDialog(CLICKED_ADD_BUTTON));
        // The adapter is returned so the caller can keep it and hand it out from getAdapter.
        SettingsTriggerAdapter adapter = new SettingsTriggerAdapter(activity);
        ((ListView) activity.findViewById(R.id.settings_triggers_list)).setAdapter(adapter);
        return adapter;
    }

    /** The order StartFeedAlarmSynchronizer reads the two settings in. */
    private int countFrom() {
        // End-of-last-feed is tested first, so if both flags were somehow true the index is 1;
        // with neither set it falls back to 0.
        return applicationPropertiesRegistry.isStartFeedingNotificationCountsFromEndOfLastFeed() ? 1
                : applicationPropertiesRegistry.isStartFeedingNotificationCountsFromStartOfLastFeedingSession() ? 2 : 0;
    }

    private void showCountFrom() {
        // The label reads as the setting's title, a colon and the chosen option, such as the
        // end-of-last-feed string when the index is 1.
        countFromRow.setFlattened_row_title_text(getString(R.string.settingsNotification_countFrom) + ": " + getString(COUNT_FROM[countFrom()]));
    }

    @Override
    protected List<FeedingNotificationTrigger> getNotificationsForDisplay() {
        // This query decides which triggers the list shows on this screen.
        return feedingNotificationTriggerRegistry.getAllStartFeedingNotifications();
    }

    @Override
    public SettingsTriggerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public FeedingNotificationType getType() {
        return FeedingNotificationType.FEEDING_TIME;
    }
}
