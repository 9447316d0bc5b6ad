/*
 * Worker thread that reloads the main excretions screen. It fetches the recent history, capped by
 * the configured maximum item count, and hands it to the activity. It then fetches the latest pee,
 * poo and change of any sort. If quick summaries are enabled, it pushes these, plus today's
 * report, to the activity; otherwise it only sets up the container for turning summaries on. Every
 * activity call is made from this thread.
 */
package au.com.melridex.android.babyfeeding.client.android.excretions;

import au.com.melridex.android.babyfeeding.excretions.Excretion;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.excretions.ExcretionsReportTopology;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.Date;
import java.util.List;

public class RefreshMainExcretionsHistoryThread extends Thread {

	private final MainExcretionsActivity activity;
	private ExcretionService excretionService;
	private ExcretionsReportTopology reportTopology;
	private ApplicationPropertiesRegistry registry;

	public RefreshMainExcretionsHistoryThread(MainExcretionsActivity activity) {
		this.activity = activity;
		this.excretionService = new ExcretionService(activity);
		this.reportTopology = new ExcretionsReportTopology(activity);
		this.registry = new ApplicationPropertiesRegistryImpl(activity);
	}

	@Override
    public void run() {
        // The cap comes from the application properties, so the list holds at most that many
        // recent items.
        List<Excretion> history = excretionService.getAll(registry.getMaxNumberOfRecentItems());
        activity.refreshHistory(history);

        Excretion latestPee = excretionService.getLatestPee();
        Excretion latestPoo = excretionService.getLatestPoo();
        // These three lookups run whether or not the summary is shown.
        Excretion latestChange = excretionService.getLatestChangeOfAnySort();

        if (registry.isShowQuickSummaryOnMainScreens()) {
            activity.refreshPeeSummary(latestPee);
            activity.refreshPooSummary(latestPoo);
            activity.refreshLastChange(latestChange);
            // Given the latest change of any sort, so the activity can hide summaries based on it.
            activity.smartHideSummarys(latestChange);
            // The report is taken for the current moment, so "today" is whenever this thread runs.
            activity.refreshTodayCount(reportTopology.getReportFor(new Date()));
        }
        else {
            activity.initializeShowSummaryOnMainScreensContainer();
        }
    }
}
