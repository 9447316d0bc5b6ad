/*
 * Starts a sleep record when its view is clicked, by calling startSleep on a sleepings registry
 * created once from the context given at construction.
 */
package au.com.melridex.android.babyfeeding.client.android.sleepings.listeners;

import android.content.Context;
import android.view.View;

import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;

public class StartSleepListener implements View.OnClickListener {
	
	private SleepingsRegistry sleepingsRegistry;
	
	public StartSleepListener(Context context) {
		this.sleepingsRegistry = new SleepingsRegistry(context);
	}
	
	@Override
	public void onClick(View v) {
		sleepingsRegistry.startSleep();
	}
	
}
