/*
 * Feed-period widget built with the breast-today title, true and false: the first flag marks today
 * variants, the second breast-and-bottle ones; update redraws it.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractFeedPeriodWidgetProvider;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class BreastFeedOnlyTodayWidgetProvider extends AbstractFeedPeriodWidgetProvider {

	public BreastFeedOnlyTodayWidgetProvider() {
		super(R.string.appwidget_breast_today, true, false);
	}

	public static void update(Context context) {
		new BreastFeedOnlyTodayWidgetProvider().redraw(context);
	}
}
