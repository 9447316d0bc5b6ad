/*
 * Action page with four buttons, each sending the same diapers record path with a different
 * payload naming the kind of change, then reloading every page.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable.screens;

import android.content.Context;
import android.view.View;

import au.com.veltelor.android.babyfeeding.client.android.wearable.R;
import au.com.veltelor.android.babyfeeding.client.android.wearable.response.HandheldResponse;
import au.com.veltelor.android.babyfeeding.client.android.wearable.utils.GeneralListener;

/**
 * Records a diaper change of the kind chosen on the handheld, now.
 */
public class WearableSummary_Diapers_Record_Screen extends AbstractWearableSummaryScreen {

    private final Context context;

    /**
     * This Context sends the actions; the Context given to create only inflates the view.
     */
    public WearableSummary_Diapers_Record_Screen(Context context, GeneralListener resetAllScreensListener, HandheldResponse response) {
        super(resetAllScreensListener, response);
        this.context = context;
    }

    @Override
    public View create(Context viewContext) {
        View view = configure(viewContext, R.layout.wearable_summary_action_screen, R.string.wearable_record_diaper);
        // Buttons appear in call order, so this order is the on-screen order. Payloads go out as
        // UTF-8 text; for example, the poo button sends the bytes of "POO".
        addAction(context, view, R.string.wearable_pee, "/feedbaby/diapers/record", "PEE");
        addAction(context, view, R.string.wearable_poo, "/feedbaby/diapers/record", "POO");
        addAction(context, view, R.string.wearable_poo_and_pee, "/feedbaby/diapers/record", "POO_AND_PEE");
        addAction(context, view, R.string.wearable_dry, "/feedbaby/diapers/record", "DRY_DIAPER");
        return view;
    }
}
