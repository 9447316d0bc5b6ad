/*
 * Feed-period widget built with the last-24-hours title, false and true. Among the four period
 * widgets, the first flag is true only in the today variants and the second only in the
 * breast-and-bottle ones.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractFeedPeriodWidgetProvider;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class BreastAndBottleFeedLast24HoursWidgetProvider extends AbstractFeedPeriodWidgetProvider {

	public BreastAndBottleFeedLast24HoursWidgetProvider() {
		super(R.string.appwidget_feeds_last_24_hours, false, true);
	}

	public static void update(Context context) {
		new BreastAndBottleFeedLast24HoursWidgetProvider().redraw(context);
	}
}
