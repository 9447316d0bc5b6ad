/*
 * Shows the latest sleep by clock time rather than elapsed time: the start as the value, with the
 * end and the duration as the detail once it finishes.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.sleepings;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class LastSleepTimeWidgetProvider extends AbstractHomeWidgetProvider {

	public static void update(Context context) {
		new LastSleepTimeWidgetProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		Sleeping latest = new SleepingsRegistry(context).getLatest();
		views.title(R.string.appwidget_last_sleep);
		// A null from the registry gives the none-yet text and leaves the detail unset.
		if (latest == null) {
			views.value(views.text(R.string.appwidget_none_yet));
		} else if (latest.isInProgress()) {
			// While sleeping, the start time moves into a since phrase as the value, and the
			// sleeping-now text becomes the detail.
			views.value(context.getString(R.string.appwidget_since, views.time(latest.getStartTime()))).detail(views.text(R.string.appwidget_sleeping_now));
		} else {
			views.value(views.time(latest.getStartTime())).detail(context.getString(R.string.appwidget_until, views.clock(latest.getEndTime()), views.duration(latest.getTotalDuration())));
		}
	}
}
