/*
 * Feed-period widget built with the feeds-today title, true and true: the first flag marks the
 * today variants, the second the breast-and-bottle ones; update redraws it.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractFeedPeriodWidgetProvider;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class BreastAndBottleFeedTodayWidgetProvider extends AbstractFeedPeriodWidgetProvider {

	public BreastAndBottleFeedTodayWidgetProvider() {
		super(R.string.appwidget_feeds_today, true, true);
	}

	public static void update(Context context) {
		new BreastAndBottleFeedTodayWidgetProvider().redraw(context);
	}
}
