/*
 * Value page that shows sleeps_lastDuration from the handheld's response under the last sleep
 * duration title, or "-" when the key is absent. Tapping it reloads every page.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable.screens;

import android.content.Context;
import android.view.View;

import au.com.veltelor.android.babyfeeding.client.android.wearable.R;
import au.com.veltelor.android.babyfeeding.client.android.wearable.response.HandheldResponse;
import au.com.veltelor.android.babyfeeding.client.android.wearable.utils.GeneralListener;

/**
 * How long the latest sleep lasted (so far, while it runs).
 */
public class WearableSummary_Sleeps_Duration_Screen extends AbstractWearableSummaryScreen {

    /**
     * The response comes before the listener here, the reverse of the parent constructor's order.
     */
    public WearableSummary_Sleeps_Duration_Screen(HandheldResponse response, GeneralListener resetAllScreensListener) {
        super(resetAllScreensListener, response);
    }

    @Override
    public View create(Context context) {
        View view = configure(context, R.layout.wearable_summary_value_screen, R.string.wearable_last_sleep_duration);
        // Uses the same value layout, text view and format as the feed duration page.
        show(view, R.id.wearable_summary_screen_value, context, R.string.wearable_value, "sleeps_lastDuration");
        return view;
    }
}
