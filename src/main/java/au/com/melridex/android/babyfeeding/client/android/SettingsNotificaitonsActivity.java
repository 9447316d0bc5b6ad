/*
 * Builds the alarms screen in code into a single list layout. It adds two rows for the start and
 * stop feeding trigger screens, then one row per SettingsRemindersActivity.Kind that opens that
 * screen with the kind's name as an extra. Last comes a checkbox that stores the local alarms-off
 * flag and rebuilds every baby's alarms on a background thread.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.notifications.BabyNotificationHandler;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The main menu's alarms screen: one row per reminder kind, each opening its trigger screen, and the
 * switch that turns every alarm off on this device.
 */
public class SettingsNotificaitonsActivity extends OneScreenDeepActivity {

    private SkinConfigurator skinConfigurator;
    private LinearLayout rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_list);
        setupBanner(getString(R.string.settingsNotifications_title));
        skinConfigurator = new SkinConfigurator(this);
        rows = (LinearLayout) findViewById(R.id.settings_list_rows);
        row(R.string.settingsNotification_startFeeding_title, new Intent(this, SettingsStartFeedingNotificationsActivity.class));
        row(R.string.settingsNotification_stopFeeding_title, new Intent(this, SettingsStopFeedingNotificationsActivity.class));
        // A row is added for every Kind value, so a new Kind automatically gets a row here, in
        // enum order.
        for (SettingsRemindersActivity.Kind kind : SettingsRemindersActivity.Kind.values()) {
            row(kind.title, new Intent(this, SettingsRemindersActivity.class).putExtra(SettingsRemindersActivity.KIND, kind.name()));
        }
        // Placed after all the rows so it sits at the bottom of the list.
        CheckBox disabled = new CheckBox(this);
        disabled.setText(R.string.settingsNotifications_alarmsDisabledLocally);
        disabled.setChecked(registry.isAlarmsDisabledLocally());
        // The flag is saved before the thread starts, so the rescheduling sees the new value.
        disabled.setOnCheckedChangeListener((button, on) -> {
            registry.setAlarmsDisabledLocally(on);
            // The synchronizers schedule nothing while alarms are off: clear and reschedule every baby's.
            new Thread() {
                @Override
                public void run() {
                    // Uses the application context, so the work does not hold on to this activity
                    // if it closes first.
                    BabyNotificationHandler handler = BabyNotificationHandler.forAllBabies(getApplicationContext());
                    handler.clear();
                    handler.schedule();
                }
            }.start();
        });
        rows.addView(disabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        skinConfigurator.configure();
    }

    /**
     * Adds one tappable row that starts the given intent; the blurb line is hidden so only the
     * title shows.
     */
    private void row(int title, final Intent screen) {
        FlattenedRowView row = new FlattenedRowView(this);
        row.setFlattened_row_title_text(getString(title));
        row.findViewById(R.id.flattened_row_blurb_text).setVisibility(View.GONE);
        row.setOnClickListener(v -> startActivity(screen));
        rows.addView(row);
    }
}
