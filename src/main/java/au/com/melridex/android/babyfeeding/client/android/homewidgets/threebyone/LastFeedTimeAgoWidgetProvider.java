/*
 * Shows the most recent feed in one of three states: none recorded, still in progress, or
 * finished. The finished case is measured from the feed's end time.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class LastFeedTimeAgoWidgetProvider extends AbstractHomeWidgetProvider {

	public static void update(Context context) {
		new LastFeedTimeAgoWidgetProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		FeedingHistory latest = new FeedingServiceImpl(context).getLatest();
		views.title(R.string.appwidget_last_feed);
		if (latest == null) {
			views.value(views.text(R.string.appwidget_none_yet));
		} else if (latest.isInProgress()) {
			views.value(views.text(R.string.appwidget_feeding_now)).detail(context.getString(latest.getFeedingType().getResource()));
		} else {
			// The detail merges the localized type label and the formatted millisecond duration
			// into a single string.
			views.value(views.ago(latest.getEndTime())).detail(context.getString(R.string.appwidget_type_and_duration, context.getString(latest.getFeedingType().getResource()),
					views.duration(latest.getDurationInMilliseconds())));
		}
	}
}
