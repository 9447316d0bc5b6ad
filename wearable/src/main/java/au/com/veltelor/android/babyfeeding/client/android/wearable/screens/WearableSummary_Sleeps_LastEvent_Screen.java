/*
 * Builds the watch page for the most recent sleep. The inherited configure helper lays it out
 * under the last-sleep title, and show then fills two rows from the handheld response, read under
 * the keys sleeps_lastStartedAt and sleeps_lastFinishedAt.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable.screens;

import android.content.Context;
import android.view.View;

import au.com.veltelor.android.babyfeeding.client.android.wearable.R;
import au.com.veltelor.android.babyfeeding.client.android.wearable.response.HandheldResponse;
import au.com.veltelor.android.babyfeeding.client.android.wearable.utils.GeneralListener;

/**
 * The latest sleep: its start and end.
 */
public class WearableSummary_Sleeps_LastEvent_Screen extends AbstractWearableSummaryScreen {

    public WearableSummary_Sleeps_LastEvent_Screen(HandheldResponse response, GeneralListener resetAllScreensListener) {
        super(resetAllScreensListener, response);
    }

    @Override
    public View create(Context context) {
        // The layout and row ids are the feeds last-event ones, reused here and filled with the
        // sleep keys instead.
        View view = configure(context, R.layout.wearable_summary_feeds_last_event_screen, R.string.wearable_last_sleep);
        show(view, R.id.wearable_summary_feeds_last_event_screen_started, context, R.string.wearable_started, "sleeps_lastStartedAt");
        show(view, R.id.wearable_summary_feeds_last_event_screen_finished, context, R.string.wearable_finished, "sleeps_lastFinishedAt");
        return view;
    }
}
