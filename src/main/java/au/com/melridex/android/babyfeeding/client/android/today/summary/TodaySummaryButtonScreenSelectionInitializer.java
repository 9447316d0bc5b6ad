/*
 * Fills the last summary button, which carries no record. It gets a fixed title and prompt text,
 * and a tap opens the main screen settings dialog instead of another screen. When the dialog
 * reports an event, the hosting activity gets a full refresh so the new choice shows.
 */
package au.com.melridex.android.babyfeeding.client.android.today.summary;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.navigationdrawer.MainScreenSettingsDialog;
import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The last button: chooses which screens, and so which buttons, are shown.
 */
public class TodaySummaryButtonScreenSelectionInitializer extends AbstractTodaySummaryButtonInitializer {

    public TodaySummaryButtonScreenSelectionInitializer(Activity activity) {
        super(activity);
    }

    @Override
    public TodaySummaryButtonType getButtonType() {
        return TodaySummaryButtonType.SCREEN_SELECTION;
    }

    @Override
    public void initialize(View button) {
        TextView title = (TextView) button.findViewById(R.id.today_summary_button_title);
        TextView text = (TextView) button.findViewById(R.id.today_summary_button_text);
        // Both texts are set straight from resource ids; unlike the record buttons, there is no
        // age or none text to compute.
        title.setText(getButtonType().getTitleResource());
        text.setText(R.string.today_summary_screens_choose);
        configureTextViewColor(title);
        configureTextViewColor(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button type has no screen, so this tap is handled here rather than by
                // starting an activity. The listener only runs when the dialog fires its event.
                new MainScreenSettingsDialog(getActivity(), new GeneralListener() {
                    // The hosting activity must be an AbstractApplicationActivity, or this cast
                    // fails when the dialog fires.
                    @Override
                    public void onEvent() {
                        ((AbstractApplicationActivity) getActivity()).fullRefreshSafely();
                    }
                }).show();
            }
        });
    }
}
