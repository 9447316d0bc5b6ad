/*
 * Shows the quantity pumped today with its unit, and when any pumping is recorded, a detail line
 * with the latest record's side and time.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.pumpings;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.pumping.CalculatedPumpingQuantity;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class PumpingPumpedTodayThreeByOneSummaryProvider extends AbstractHomeWidgetProvider {

	public static void pumpingUpdated(Context context) {
		new PumpingPumpedTodayThreeByOneSummaryProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		PumpingsService pumpingsService = new PumpingsService(context);
		CalculatedPumpingQuantity today = pumpingsService.getQuantityPumpedToday();
		PumpingRecord latest = pumpingsService.getLatest();
		// The value is the displayable quantity, a space, then the unit label of the same
		// quantity.
		views.title(R.string.appwidget_pumped_today).value(today.getDisplayableValue() + " " + today.getPumpingMeasurementType().getLabel());
		// This line is added only when a record exists, and its time reads like "today 10:32"
		// through views.time().
		if (latest != null) {
			views.detail(context.getString(R.string.appwidget_last_side_at, context.getString(latest.getPumpingSide().getLabelResource()), views.time(latest.getPumpingTime())));
		}
	}
}
