/*
 * Shows two values from one response: the latest pee time on the upper line and the latest poo
 * time on the lower one, each falling back to "-" when its key is missing.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable.screens;

import android.content.Context;
import android.view.View;

import au.com.veltelor.android.babyfeeding.client.android.wearable.R;
import au.com.veltelor.android.babyfeeding.client.android.wearable.response.HandheldResponse;
import au.com.veltelor.android.babyfeeding.client.android.wearable.utils.GeneralListener;

/**
 * When the latest pee and the latest poo were recorded.
 */
public class WearableSummary_Diapers_PeeAndPoo_Screen extends AbstractWearableSummaryScreen {

    public WearableSummary_Diapers_PeeAndPoo_Screen(HandheldResponse response, GeneralListener resetAllScreensListener) {
        super(resetAllScreensListener, response);
    }

    @Override
    public View create(Context context) {
        // Reuses the two-line layout of the last-feed page; its started and finished text views
        // hold the pee and poo times here.
        View view = configure(context, R.layout.wearable_summary_feeds_last_event_screen, R.string.wearable_last_changes);
        show(view, R.id.wearable_summary_feeds_last_event_screen_started, context, R.string.wearable_last_pee, "diapers_lastPeeAt");
        show(view, R.id.wearable_summary_feeds_last_event_screen_finished, context, R.string.wearable_last_poo, "diapers_lastPooAt");
        return view;
    }
}
