/*
 * Draws the two-by-one home widget for the latest pumping as a clock time. It uses the same title,
 * buttons and side detail as the elapsed-time variant, but the value is the pumping's recorded
 * time rather than how long ago it ended.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.pumpings;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class LastPumpingTimeWidgetProvider extends AbstractHomeWidgetProvider {

	/**
	 * Static entry point; the instance exists only for the inherited redraw.
	 */
	public static void update(Context context) {
		new LastPumpingTimeWidgetProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		PumpingRecord latest = new PumpingsService(context).getLatest();
		views.title(R.string.appwidget_last_pumping).pumpingButtons();
		if (latest == null) {
			views.value(views.text(R.string.appwidget_none_yet));
		} else {
			views.value(views.time(latest.getPumpingTime())).detail(context.getString(latest.getPumpingSide().getLabelResource()));
		}
	}
}
