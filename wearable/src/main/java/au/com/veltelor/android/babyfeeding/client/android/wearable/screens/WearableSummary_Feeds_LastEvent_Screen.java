/*
 * Three-line page for the latest feed: the title line shows the feed kind, and the two lower lines
 * show its start and end times, each read from its own response key.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable.screens;

import android.content.Context;
import android.view.View;

import au.com.veltelor.android.babyfeeding.client.android.wearable.R;
import au.com.veltelor.android.babyfeeding.client.android.wearable.response.HandheldResponse;
import au.com.veltelor.android.babyfeeding.client.android.wearable.utils.GeneralListener;

/**
 * The latest feed: its kind, start and end.
 */
public class WearableSummary_Feeds_LastEvent_Screen extends AbstractWearableSummaryScreen {

    public WearableSummary_Feeds_LastEvent_Screen(HandheldResponse response, GeneralListener resetAllScreensListener) {
        super(resetAllScreensListener, response);
    }

    @Override
    public View create(Context context) {
        // Uses generalConfigure rather than configure because the title is filled from
        // feeds_lastType below instead of from a fixed string.
        View view = generalConfigure(context, R.layout.wearable_summary_feeds_last_event_screen);
        // With no feeds_lastType, the title shows the last-feed format filled with "-".
        show(view, R.id.wearable_summary_screen_title, context, R.string.wearable_last_feed, "feeds_lastType");
        show(view, R.id.wearable_summary_feeds_last_event_screen_started, context, R.string.wearable_started, "feeds_lastStartedAt");
        show(view, R.id.wearable_summary_feeds_last_event_screen_finished, context, R.string.wearable_finished, "feeds_lastFinishedAt");
        return view;
    }
}
