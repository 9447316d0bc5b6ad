/*
 * Loads every vaccination on a background thread and hands the list to the main vaccination
 * activity. The service and registry are built from the activity on the thread that constructs
 * this object, while the query and the callback both run on the new thread once start is called.
 */
package au.com.melridex.android.babyfeeding.client.android.vaccinations;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.melridex.android.babyfeeding.vaccinations.Vaccination;
import au.com.melridex.android.babyfeeding.vaccinations.VaccinationService;

import java.util.List;

public class RefreshMainVaccinationsHistoryThread extends Thread {

    private ApplicationPropertiesRegistry registry;

    private VaccinationService vaccinationService;

    private final MainVaccinationActivity activity;


    public RefreshMainVaccinationsHistoryThread(MainVaccinationActivity activity) {
        this.activity = activity;
        this.vaccinationService = new VaccinationService(activity);
        this.registry = new ApplicationPropertiesRegistryImpl(activity);
    }

    @Override
    public void run() {
        List<Vaccination> history = vaccinationService.getAll();

        // refreshHistory is called from this worker thread, not from the UI thread.
        activity.refreshHistory(history);
    }
}
