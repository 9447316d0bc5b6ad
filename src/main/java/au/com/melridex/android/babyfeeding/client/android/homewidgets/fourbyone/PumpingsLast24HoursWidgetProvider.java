/*
 * Draws the aggregated pumping report for the rolling 24 hours before now. The value holds the
 * total quantity, the unit and the count, and the detail holds the left and right quantities. The
 * three record buttons come from pumpingButtons().
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.fourbyone;

import android.content.Context;

import java.util.Date;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.reporting.pumpings.AggregatedPumpingReport;
import au.com.melridex.android.babyfeeding.reporting.pumpings.PumpingReportsTopology;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class PumpingsLast24HoursWidgetProvider extends AbstractHomeWidgetProvider {

	public static void update(Context context) {
		new PumpingsLast24HoursWidgetProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		// 24 * 3600000L is 86,400,000 ms. The L suffix keeps the product in long arithmetic before
		// it is subtracted from the current time.
		AggregatedPumpingReport report = new PumpingReportsTopology(context).getAggregatedReportsFor(new Date(System.currentTimeMillis() - 24 * 3600000L));
		// A single unit label, taken from the report's measurement type, is used for the total and
		// for both sides.
		String unit = report.getPumpingMeasurementType().getLabel();
		views.title(R.string.appwidget_pumped_last_24_hours).pumpingButtons()
				.value(context.getString(R.string.appwidget_quantity_and_count, report.getTotalQuantity().toPlainString(), unit, report.getTotalCount()))
				.detail(context.getString(R.string.appwidget_left_and_right, report.getLeftType().getCalculatedPumpingQuantity().getDisplayableValue(), unit,
						report.getRightType().getCalculatedPumpingQuantity().getDisplayableValue()));
	}
}
