/*
 * Reloads the growth-record list. Each event starts a worker thread that loads every record and
 * hands them to the activity. The thread then synchronizes the baby-profile widget and posts
 * initializeBabyDetails to the UI thread.
 */
package au.com.melridex.android.babyfeeding.client.android.growths;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.growth.GrowthRecord;
import au.com.melridex.android.babyfeeding.growth.GrowthsService;

import java.util.List;

public class RefreshListGrowthRecordsMeasurementsListener implements GeneralListener {

    private final ListGrowthRecordsActivity activity;
    private GrowthsService growthsService;
    private WidgetStateSynchronizer widgetStateSynchronizer;

    public RefreshListGrowthRecordsMeasurementsListener(
            ListGrowthRecordsActivity activity) {
        this.activity = activity;
        growthsService = new GrowthsService(activity);
        widgetStateSynchronizer = new WidgetStateSynchronizer(activity);
    }

    @Override
    public void onEvent() {
        execute();
    }

    public void execute() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<GrowthRecord> all = growthsService.getAll();
                // Called from the worker thread with the complete, unfiltered list.
                activity.refreshHistory(all);
                widgetStateSynchronizer.synchronizeBabyProfile();
                // initializeBabyDetails is posted to the UI thread after the profile sync, so it
                // runs after the widget update has been requested.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.initializeBabyDetails();
                    }
                });
            }
        };
        thread.start();
    }

}
