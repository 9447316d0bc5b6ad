/*
 * Drives the countdown shown while synchronization is throttled. The end time is fixed at
 * construction as the given start time plus the configured gap between throttled syncs. run wakes
 * about every 250 ms and posts the remaining milliseconds to the timer view on the UI thread. Once
 * the end is reached it posts initializeThrottling to the activity and stops.
 */
package au.com.melridex.android.babyfeeding.client.android.sync;

import au.com.melridex.android.babyfeeding.sync.reminders.CheckSyncIntervalSelectionRegistry;
import au.com.melridex.android.babyfeeding.utilities.smarttimer.SmartTimerView;

class SyncManagementThrottledCounter extends Thread {
	
	private SyncManagementActivity activity;
	private SmartTimerView throttledCounter;
	private boolean running;
	private final long timeOfThrottleRemovalInMillis;
	
	public SyncManagementThrottledCounter(SyncManagementActivity activity, final SmartTimerView throttledCounter, long initialSystemTimeInMillis) {
		CheckSyncIntervalSelectionRegistry checkSyncIntervalSelectionRegistry = new CheckSyncIntervalSelectionRegistry(activity);
		final long durationBetweenThrottledSyncs = checkSyncIntervalSelectionRegistry.getDurationBetweenThrottledSyncs();
		this.activity = activity;
		this.throttledCounter = throttledCounter;
		this.running = true;
		// For example, a start of 1,000 ms and a gap of 60,000 ms give an end of 61,000 ms; at a
		// clock of 31,000 ms the timer shows 30,000.
		this.timeOfThrottleRemovalInMillis = initialSystemTimeInMillis + durationBetweenThrottledSyncs;
	}
	
	/**
	 * The loop sees the cleared flag at its next check, so it can take up to one sleep interval to
	 * end.
	 */
	public void stopGracefully() {
		running = false;
	}
	
	@Override
	public void run() {
		while (running) {
			final long millisUntilFinished = timeOfThrottleRemovalInMillis - System.currentTimeMillis();
			
			if (millisUntilFinished <= 0L) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.initializeThrottling();
					};
				});
				
				running = false;
				return;
			}
			
			activity.runOnUiThread(new Runnable() {
				public void run() {
					throttledCounter.setTimer(millisUntilFinished);
				};
			});
			
			try {
				Thread.sleep(250L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
	};
	
}
