/*
 * Action page for an entry in progress: isBath picks the title and button label between the bath
 * wording and the general journal wording.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable.screens;

import android.content.Context;
import android.view.View;

import au.com.veltelor.android.babyfeeding.client.android.wearable.R;
import au.com.veltelor.android.babyfeeding.client.android.wearable.response.HandheldResponse;
import au.com.veltelor.android.babyfeeding.client.android.wearable.utils.GeneralListener;

/**
 * Ends the journal running on the handheld: a bath, or another journal entry (isBath false).
 */
public class WearableSummary_Bath_StopBath_Screen extends AbstractWearableSummaryScreen {

    private final Context context;

    private final boolean isBath;

    /**
     * The context field is used for sending, and the viewContext given to create for inflating.
     */
    public WearableSummary_Bath_StopBath_Screen(Context context, GeneralListener resetAllScreensListener, HandheldResponse response, boolean isBath) {
        super(resetAllScreensListener, response);
        this.context = context;
        this.isBath = isBath;
    }

    @Override
    public View create(Context viewContext) {
        View view = configure(viewContext, R.layout.wearable_summary_action_screen, isBath ? R.string.wearable_bath_in_progress : R.string.wearable_journal_in_progress);
        // Both cases send the same path with an empty payload; isBath changes only the text shown.
        addAction(context, view, isBath ? R.string.wearable_stop_bath : R.string.wearable_stop_journal, "/feedbaby/bath/stop", "");
        return view;
    }
}
