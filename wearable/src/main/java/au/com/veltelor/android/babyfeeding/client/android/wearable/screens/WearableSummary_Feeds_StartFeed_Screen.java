/*
 * Action page with two buttons that send LEFT or RIGHT as the payload of the same feed start path,
 * then reload every page.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable.screens;

import android.content.Context;
import android.view.View;

import au.com.veltelor.android.babyfeeding.client.android.wearable.R;
import au.com.veltelor.android.babyfeeding.client.android.wearable.response.HandheldResponse;
import au.com.veltelor.android.babyfeeding.client.android.wearable.utils.GeneralListener;

/**
 * Starts a breast feed on the handheld, on the side chosen.
 */
public class WearableSummary_Feeds_StartFeed_Screen extends AbstractWearableSummaryScreen {

    private final Context context;

    /**
     * This Context sends the actions; the Context given to create only inflates the view.
     */
    public WearableSummary_Feeds_StartFeed_Screen(Context context, GeneralListener resetAllScreensListener, HandheldResponse response) {
        super(resetAllScreensListener, response);
        this.context = context;
    }

    @Override
    public View create(Context viewContext) {
        View view = configure(viewContext, R.layout.wearable_summary_action_screen, R.string.wearable_start_feed);
        // Left is added first, so it comes first in the buttons container.
        addAction(context, view, R.string.wearable_left, "/feedbaby/feeds/start", "LEFT");
        addAction(context, view, R.string.wearable_right, "/feedbaby/feeds/start", "RIGHT");
        return view;
    }
}
