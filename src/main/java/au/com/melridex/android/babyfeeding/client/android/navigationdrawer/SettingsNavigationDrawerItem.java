/*
 * The drawer's heading row, reusing one view tagged "settings" and styled with the header skin.
 * The row itself reacts to no tap; only its settings button acts, through
 * ClickedMainScreenSettingsButtonOnClickListener.
 */
package au.com.melridex.android.babyfeeding.client.android.navigationdrawer;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The drawer's heading row; its settings button opens the main screen settings.
 */
class SettingsNavigationDrawerItem implements NavigationDrawerItem {

    private final Activity activity;

    SettingsNavigationDrawerItem(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getTagId() {
        return "settings";
    }

    @Override
    public int getLayoutId() {
        return R.layout.navigation_drawer_settings_item;
    }

    @Override
    public void styleView(View view, SkinConfigFactory skin) {
        view.setBackgroundResource(skin.backgroundHeader());
        View settingsButton = view.findViewById(R.id.navigation_drawer_settings_button);
        settingsButton.setBackgroundResource(skin.widget_layout_flattened_header_button_background());
        // The listener is attached on each styling, so it always holds this row's activity.
        settingsButton.setOnClickListener(new ClickedMainScreenSettingsButtonOnClickListener(activity));
    }

    @Override
    public boolean clicked() {
        // False keeps the drawer open, since the row is a heading and not a destination.
        return false;
    }
}
