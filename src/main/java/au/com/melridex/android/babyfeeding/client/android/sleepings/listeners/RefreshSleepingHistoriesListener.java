/*
 * Reloads the sleeping history list on the sleepings screen. Each click or execute call starts a
 * background thread that fetches sleepings from the registry, passing the configured number of
 * recent items, and hands the list to the activity's refreshHistory.
 */
package au.com.melridex.android.babyfeeding.client.android.sleepings.listeners;

import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.sleepings.MainSleeepingsActivity;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.List;

public class RefreshSleepingHistoriesListener implements View.OnClickListener {
	
	private final MainSleeepingsActivity mainSleeepingsActivity;
	private final SleepingsRegistry sleepingsRegistry;
	/**
	 * The maximum is requested again on every refresh rather than stored in this listener.
	 */
	private ApplicationPropertiesRegistry registry;
	
	public RefreshSleepingHistoriesListener(MainSleeepingsActivity mainSleeepingsActivity) {
		this.mainSleeepingsActivity = mainSleeepingsActivity; 
		this.sleepingsRegistry = new SleepingsRegistry(mainSleeepingsActivity);
		this.registry = new ApplicationPropertiesRegistryImpl(mainSleeepingsActivity);
	}
	
	@Override
	public void onClick(View v) {
		execute();
	}

	public void execute() {
		new Thread() { public void run() {
			// Both the query and the activity callback run on this worker thread, not on the
			// caller's thread.
			final List<Sleeping> items = sleepingsRegistry.getAll(registry.getMaxNumberOfRecentItems());
			mainSleeepingsActivity.refreshHistory(items);
		} }.start();
	}

}
