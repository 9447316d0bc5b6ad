/*
 * Builds a watch page, titled with the awake string, that carries one start-sleep action. The
 * configure helper lays the page out, and addAction attaches the action for the path
 * /feedbaby/sleeps/start.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable.screens;

import android.content.Context;
import android.view.View;

import au.com.veltelor.android.babyfeeding.client.android.wearable.R;
import au.com.veltelor.android.babyfeeding.client.android.wearable.response.HandheldResponse;
import au.com.veltelor.android.babyfeeding.client.android.wearable.utils.GeneralListener;

/**
 * Starts a sleep on the handheld.
 */
public class WearableSummary_Sleeps_StartSleep_Screen extends AbstractWearableSummaryScreen {

    /**
     * This is the context given at construction, and addAction receives it. The layout itself is
     * built with the context passed to create.
     */
    private final Context context;

    public WearableSummary_Sleeps_StartSleep_Screen(Context context, GeneralListener resetAllScreensListener, HandheldResponse response) {
        super(resetAllScreensListener, response);
        this.context = context;
    }

    @Override
    public View create(Context viewContext) {
        View view = configure(viewContext, R.layout.wearable_summary_action_screen, R.string.wearable_awake);
        addAction(context, view, R.string.wearable_start_sleep, "/feedbaby/sleeps/start", "");
        return view;
    }
}
