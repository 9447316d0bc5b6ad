/*
 * Reloads the history shown on the main general-notes screen. Each event starts a new background
 * thread. The thread reads the activated category buttons and the recent-item limit, fetches the
 * latest note, and passes it to activity.refreshHistory. A category-filtered history list goes
 * with it only when that latest note is completed.
 */
package au.com.melridex.android.babyfeeding.client.android.generalnotes;

import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.ArrayList;
import java.util.List;

public class RefreshMainGeneralNotesHistoryListener implements GeneralListener {

    private final MainGeneralNotesActivity activity;
    private GeneralNotesService generalNotesService;
    private ApplicationPropertiesRegistry registry;

    public RefreshMainGeneralNotesHistoryListener(MainGeneralNotesActivity activity) {
        this.activity = activity;
        generalNotesService = new GeneralNotesService(activity);
        registry = new ApplicationPropertiesRegistryImpl(activity);
    }

    @Override
    public void onEvent() {
        execute();
    }

    public void execute() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The activated buttons are read on this worker thread, at the time the thread
                // runs.
                List<GeneralNotesCategoryType> activatedButtons = activity.getActivatedButtons();

                int maxNumberOfRecentItems = registry.getMaxNumberOfRecentItems();

                GeneralNote latest = generalNotesService.getLatest();
                // Begins empty, so refreshHistory never receives null for the list.
                List<GeneralNote> allByCategories = new ArrayList<GeneralNote>();
                // A null latest note, or one still running, leaves the list empty. Only a
                // completed latest note loads up to maxNumberOfRecentItems notes, for example 10,
                // from the activated categories.
                if (latest != null && latest.isCompleted()) {
                    allByCategories = generalNotesService.getAllByCategories(maxNumberOfRecentItems, activatedButtons);
                }
                // Called on the worker thread.
                activity.refreshHistory(latest, allByCategories);
            }
        };
        thread.start();
    }

}
