/*
 * Pumping widget with two layouts chosen by a running flag. While pumping, it shows a stop button
 * and the side and start clock of the record in progress. Otherwise it shows pumping start buttons
 * and how long ago the last pumping ended. pumpStart and pumpEnd force the flag, while isRunning
 * asks the service.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone;

import static au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews.ONE_BY_ONE;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractRunningWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class PumpingsAppWidgetProvider extends AbstractRunningWidgetProvider {

	public static void pumpStart(Context context) {
		new PumpingsAppWidgetProvider().redraw(context, true);
	}

	public static void pumpEnd(Context context) {
		new PumpingsAppWidgetProvider().redraw(context, false);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views, boolean running) {
		PumpingRecord latest = new PumpingsService(context).getLatest();
		if (running) {
			views.title(R.string.appwidget_pumping_in_progress).button(R.string.appwidget_stop, ONE_BY_ONE + "pumpings.StopPumpingsWidgetSupportService");
			// The flag comes from the caller and the record is checked separately; if the record
			// is missing or not in progress, only the title and the stop button are drawn.
			if (latest != null && latest.isInProgress()) {
				views.value(context.getString(latest.getPumpingSide().getLabelResource()))
						.detail(context.getString(R.string.appwidget_since, views.clock(latest.getPumpingTime())));
			}
		} else {
			views.title(R.string.appwidget_last_pumping).pumpingButtons();
			if (latest == null) {
				views.value(views.text(R.string.appwidget_none_yet));
			} else {
				// The idle branch measures ago from getEndTimeSafely, not from the pumping start
				// time.
				views.value(views.ago(latest.getEndTimeSafely())).detail(context.getString(latest.getPumpingSide().getLabelResource()));
			}
		}
	}

	@Override
	protected boolean isRunning(Context context) {
		return new PumpingsService(context).isPumpInProgress();
	}
}
