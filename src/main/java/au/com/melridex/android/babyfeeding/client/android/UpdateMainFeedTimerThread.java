/*
 * Background loop that calls the activity's refreshFeedInProgressOnCurrentThread from this thread
 * every 143 ms until stopGracefully clears the flag.
 */
package au.com.melridex.android.babyfeeding.client.android;

import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;
import au.com.melridex.android.babyfeeding.utilities.ThreadUtil;

public class UpdateMainFeedTimerThread extends Thread {

	private final MainFeedsActivity mainFeedsActivity;
	/**
	 * Volatile so the loop sees the write from stopGracefully. A pass already past the check still
	 * finishes its refresh and sleep.
	 */
	private volatile boolean running = true;

	public UpdateMainFeedTimerThread(MainFeedsActivity feedActivity) {
		this.mainFeedsActivity = feedActivity;
	}
	
	@Override
	public void run() {
		while ( running ) {
			mainFeedsActivity.refreshFeedInProgressOnCurrentThread();
			ThreadUtil.sleepFor(143L);
		}
	}

	public void stopGracefully() {
		FeedBabyLogger.d("UpdateMainFeedTimerThread#stopGracefully");
		running = false;
	}

}
