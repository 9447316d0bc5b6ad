/*
 * Refreshes the quick summary panel of the sleepings screen. When the quick-summary setting is on,
 * a background thread loads the latest sleeping and the day summary for the current moment, then
 * passes both to the activity's refreshSummary. When the setting is off, nothing is loaded and
 * initializeSummaryScreenCOntainer is called directly on the calling thread.
 */
package au.com.melridex.android.babyfeeding.client.android.sleepings.listeners;

import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.sleepings.MainSleeepingsActivity;
import au.com.melridex.android.babyfeeding.sleepings.DailySleepingSummaryReport;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingReportTopology;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.Date;

public class RefreshSummaryListener implements View.OnClickListener {
	
	private final MainSleeepingsActivity mainSleeepingsActivity;
	private final ApplicationPropertiesRegistryImpl registry;
	private final SleepingsRegistry sleepingsRegistry;
	/**
	 * Builds the daily summary report; it is created once per listener from the activity.
	 */
	private SleepingReportTopology sleepingReportTopology;
	
	public RefreshSummaryListener(MainSleeepingsActivity mainSleeepingsActivity) {
		this.mainSleeepingsActivity = mainSleeepingsActivity;
		this.sleepingsRegistry = new SleepingsRegistry(mainSleeepingsActivity);
		this.sleepingReportTopology = new SleepingReportTopology(mainSleeepingsActivity);
		this.registry = new ApplicationPropertiesRegistryImpl(mainSleeepingsActivity);
	}
	
	@Override
	public void onClick(View v) {
		execute();
	}

	public void execute() {
		// The setting is checked on every call, so toggling it changes the next refresh without
		// recreating the listener.
		if (registry.isShowQuickSummaryOnMainScreens()) {
			new Thread() { public void run() {
				final Sleeping latest = sleepingsRegistry.getLatest();
				final DailySleepingSummaryReport daySummaryFor = sleepingReportTopology.getDaySummaryFor(new Date());
				
				mainSleeepingsActivity.refreshSummary(latest, daySummaryFor);
			} }.start();
		} else {
			mainSleeepingsActivity.initializeSummaryScreenCOntainer();
		}
	}

}
