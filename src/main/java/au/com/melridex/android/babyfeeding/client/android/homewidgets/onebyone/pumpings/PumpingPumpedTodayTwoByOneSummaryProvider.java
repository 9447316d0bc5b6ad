/*
 * Shows only the quantity pumped today with its unit, with no detail line or buttons.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.pumpings;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.pumping.CalculatedPumpingQuantity;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class PumpingPumpedTodayTwoByOneSummaryProvider extends AbstractHomeWidgetProvider {

	public static void pumpingUpdated(Context context) {
		new PumpingPumpedTodayTwoByOneSummaryProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		CalculatedPumpingQuantity today = new PumpingsService(context).getQuantityPumpedToday();
		// The value is the displayable quantity, a space, then the unit label of the same
		// quantity.
		views.title(R.string.appwidget_pumped_today).value(today.getDisplayableValue() + " " + today.getPumpingMeasurementType().getLabel());
	}
}
