/*
 * Chooses which sleep action button the sleepings screen shows. On each click or execute call it
 * reads the most recent sleeping record on a new background thread. It then asks the activity to
 * show Start when there is no record or the record is complete, and Stop otherwise.
 */
package au.com.melridex.android.babyfeeding.client.android.sleepings.listeners;

import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.sleepings.MainSleeepingsActivity;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;

public class RefreshSleepingActionButtonsListener implements View.OnClickListener {
	
	private final MainSleeepingsActivity mainSleeepingsActivity;
	private final SleepingsRegistry sleepingsRegistry;
	
	public RefreshSleepingActionButtonsListener(MainSleeepingsActivity mainSleeepingsActivity) {
		this.mainSleeepingsActivity = mainSleeepingsActivity; 
		this.sleepingsRegistry = new SleepingsRegistry(mainSleeepingsActivity);
	}
	
	@Override
	public void onClick(View v) {
		execute();
	}

	public void execute() {
		new Thread() { public void run() {
			// A null result means no sleeping has been recorded yet, and it is handled the same
			// way as a finished one.
			final Sleeping latestSleeping = sleepingsRegistry.getLatest();
			
			if (latestSleeping == null || latestSleeping.isComplete()) {
				mainSleeepingsActivity.showStartSleepingButton();
				return;
			}
			
			mainSleeepingsActivity.showStopSleepingButton();
		} }.start();
	}
}
