/*
 * Refreshes the main medicines screen on a background thread: it loads recent medication records,
 * capped by the registry's maximum recent item count, and passes them to the activity, then either
 * refreshes the quick summary with the latest records or sets up the summary container, depending
 * on a registry setting.
 */
package au.com.melridex.android.babyfeeding.client.android.medicines;

import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecordsService;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.List;

public class RefreshMainMedicinesHIstoryLIstener implements GeneralListener {

    private final MainMedicinesActivity activity;

    private MedicationRecordsService service;

    private ApplicationPropertiesRegistry registry;

    public RefreshMainMedicinesHIstoryLIstener(MainMedicinesActivity activity) {
        this.activity = activity;
        this.service = new MedicationRecordsService(activity);

        this.registry = new ApplicationPropertiesRegistryImpl(activity);
    }

    @Override
    public void onEvent() {
        // onEvent only delegates, so an event and a direct execute call behave the same.
        execute();
    }

    public void execute() {
        new Thread() {
            @Override
            public void run() {
                List<MedicationRecord> result = service.getAll(registry.getMaxNumberOfRecentItems());

                activity.refreshHistory(result);

                List<MedicationRecord> latestMedicines = service.getLatestMedicationRecords();
                // The setting is read after both queries, so a change made while the records load
                // still decides which branch runs.
                if ( registry.isShowQuickSummaryOnMainScreens() ) {
                    activity.refreshMedicationRecordSummary(latestMedicines);
                } else {
                    activity.initializeShowSummaryOnMainScreensContainer();
                }
            }
        }.start();
    }

}
