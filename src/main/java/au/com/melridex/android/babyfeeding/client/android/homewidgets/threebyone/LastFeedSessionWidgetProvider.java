/*
 * Reads the latest feeding session on each draw and shows how long ago it started, with its length
 * in minutes as the detail. When the service returns null, it shows a none-yet text with no
 * detail.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.history.aggregation.session.FeedingSession;
import au.com.melridex.android.babyfeeding.history.aggregation.session.FeedingSessionsServiceImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * How long ago the latest feeding session (feeds close together, as the settings group them)
 * began.
 */
public class LastFeedSessionWidgetProvider extends AbstractHomeWidgetProvider {

	public static void update(Context context) {
		new LastFeedSessionWidgetProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		FeedingSession session = new FeedingSessionsServiceImpl(context).getLatestFeedingSession();
		views.title(R.string.appwidget_last_feed_session);
		if (session == null) {
			views.value(views.text(R.string.appwidget_none_yet));
		} else {
			// Unlike the clock-time session widget, the value here is relative to now, so it only
			// stays current as often as redraw is called.
			views.value(views.ago(session.getStartTime())).detail(context.getString(R.string.appwidget_session_minutes, session.getSessionDurationInMinutes()));
		}
	}
}
