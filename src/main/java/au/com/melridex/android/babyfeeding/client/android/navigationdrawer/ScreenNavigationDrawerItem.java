/*
 * A drawer row built from a label, an icon and the target activity's class name. styleView fills
 * the navigation_drawer_item layout, and clicked starts the target screen. The optional highlight
 * configuration is asked at every styling whether to recolour the label, and it is told of every
 * tap before any navigation.
 */
package au.com.melridex.android.babyfeeding.client.android.navigationdrawer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * A drawer row that opens a screen, given by its class name. A highlight configuration, when
 * given, makes the row stand out until seen to.
 */
class ScreenNavigationDrawerItem implements NavigationDrawerItem {

    private final Activity activity;
    private final int labelResourceId;
    private final int iconResourceId;
    private final String activityClassName;
    private final MiscItemHiglightedConfiguration highlightedConfiguration;

    ScreenNavigationDrawerItem(Activity activity, int labelResourceId, int iconResourceId, String activityClassName,
                               MiscItemHiglightedConfiguration highlightedConfiguration) {
        this.activity = activity;
        this.labelResourceId = labelResourceId;
        this.iconResourceId = iconResourceId;
        this.activityClassName = activityClassName;
        this.highlightedConfiguration = highlightedConfiguration;
    }

    @Override
    public String getTagId() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.navigation_drawer_item;
    }

    @Override
    public void styleView(View view, SkinConfigFactory skin) {
        view.setBackgroundResource(skin.colorRowClickedActivatable());
        ((ImageView) view.findViewById(R.id.navigation_drawer_item_icon)).setImageResource(iconResourceId);
        TextView label = (TextView) view.findViewById(R.id.navigation_drawer_item_label);
        label.setText(labelResourceId);
        // The text appearance may reset the text colour, so it is applied before the highlight
        // colour, which has to win.
        label.setTextAppearance(activity, skin.clickable_row_title_text());
        if (highlightedConfiguration != null && highlightedConfiguration.isHighlighted()) {
            label.setTextColor(skin.borderless_button_highlight_text_color());
        }
    }

    @Override
    public boolean clicked() {
        // The configuration hears of the tap even when the row's screen is already showing.
        if (highlightedConfiguration != null) {
            highlightedConfiguration.onClick();
        }
        // Comparing class names avoids starting the current screen again. Tapping Feeds while on
        // the feeds screen still returns true, so the drawer only closes.
        if (!activity.getClass().getName().equals(activityClassName)) {
            activity.startActivity(new Intent().setClassName(activity, activityClassName));
        }
        return true;
    }
}
