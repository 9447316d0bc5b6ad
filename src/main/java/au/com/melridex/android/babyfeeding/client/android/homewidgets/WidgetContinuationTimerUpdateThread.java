/*
 * Loop body for a SelfManagingThread that keeps a widget's feed timer current. On each pass it
 * reads the elapsed time of the feed from FeedingHistory, turns it into minutes and seconds
 * through MinutelyDuration, and passes them with the feeding type and baby to the
 * WidgetStateSynchronizer.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.utilities.SelfManagingThread;
import au.com.melridex.android.babyfeeding.utilities.date.MinutelyDuration;

public class WidgetContinuationTimerUpdateThread extends SelfManagingThread {
	
	private final WidgetStateSynchronizer synchronizer;
	
	private final FeedingHistory feedingHistory;
	private final BabyIdControl bi;

	public WidgetContinuationTimerUpdateThread(WidgetStateSynchronizer synchronizer, FeedingHistory feedingHistory, Context context) {
		// The baby is captured once at construction, so switching babies later does not change
		// which baby this thread reports for.
		this.bi = BabyIdControl.CURRENTLY(context);
		this.synchronizer = synchronizer;
		this.feedingHistory = feedingHistory;
	}
	
	@Override
	protected void doWorkInLoop() {
		long durationInMilliseconds = feedingHistory.getDurationInMilliseconds();
		MinutelyDuration duration = new MinutelyDuration(durationInMilliseconds);

		synchronizer.syncCounter(feedingHistory.getFeedingType(), duration.getMinutes(), duration.getSeconds(), bi);
	}

}
