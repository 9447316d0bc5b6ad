/*
 * Feed-period widget built with the breast-last-24-hours title, false and false. Among the four
 * period widgets, the first flag is true only for today variants and the second only for
 * breast-and-bottle ones.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractFeedPeriodWidgetProvider;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class BreastFeedOnlyLast24HoursWidgetProvider extends AbstractFeedPeriodWidgetProvider {

	public BreastFeedOnlyLast24HoursWidgetProvider() {
		super(R.string.appwidget_breast_last_24_hours, false, false);
	}

	public static void update(Context context) {
		new BreastFeedOnlyLast24HoursWidgetProvider().redraw(context);
	}
}
