/*
 * Shows the most recent sleep as none yet, as sleeping now with the elapsed time, or as how long
 * ago it ended together with the total duration slept.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.sleepings;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class LastSleepTimeAgoWidgetProvider extends AbstractHomeWidgetProvider {

	public static void update(Context context) {
		new LastSleepTimeAgoWidgetProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		Sleeping latest = new SleepingsRegistry(context).getLatest();
		views.title(R.string.appwidget_last_sleep);
		if (latest == null) {
			views.value(views.text(R.string.appwidget_none_yet));
		} else if (latest.isInProgress()) {
			// The elapsed time is now minus start in milliseconds; for example, a start 90 minutes
			// ago gives 5,400,000 ms passed to duration.
			views.value(views.text(R.string.appwidget_sleeping_now)).detail(context.getString(R.string.appwidget_for, views.duration(System.currentTimeMillis() - latest.getStartTime().getTime())));
		} else {
			// For a finished sleep, the detail uses getTotalDuration rather than end minus start.
			views.value(views.ago(latest.getEndTime())).detail(context.getString(R.string.appwidget_slept_for, views.duration(latest.getTotalDuration())));
		}
	}
}
