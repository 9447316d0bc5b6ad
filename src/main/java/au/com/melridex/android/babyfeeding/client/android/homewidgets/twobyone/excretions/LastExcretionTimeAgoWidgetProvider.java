/*
 * Shows how long ago the most recent change of any type happened, with that change's type as the
 * detail and diaper buttons always present.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.excretions;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.excretions.Excretion;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class LastExcretionTimeAgoWidgetProvider extends AbstractHomeWidgetProvider {

	public static void update(Context context) {
		new LastExcretionTimeAgoWidgetProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		Excretion latest = new ExcretionService(context).getLatestChangeOfAnySort();
		// The title and buttons are set before the null check, so both the none-yet and latest
		// states keep them.
		views.title(R.string.appwidget_last_diaper).diaperButtons();
		if (latest == null) {
			views.value(views.text(R.string.appwidget_none_yet));
		} else {
			// getType().getResource() supplies a string resource id that context.getString turns
			// into the localized type label.
			views.value(views.ago(latest.getExcretionTime())).detail(context.getString(latest.getType().getResource()));
		}
	}
}
