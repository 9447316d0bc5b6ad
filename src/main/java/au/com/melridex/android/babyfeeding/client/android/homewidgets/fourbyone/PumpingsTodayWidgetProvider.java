/*
 * Draws the aggregated pumping report from local midnight until now. The value holds the total
 * quantity, the unit and the count, and the detail holds the left and right quantities. The three
 * record buttons come from pumpingButtons().
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.fourbyone;

import android.content.Context;

import org.joda.time.DateTime;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.reporting.pumpings.AggregatedPumpingReport;
import au.com.melridex.android.babyfeeding.reporting.pumpings.PumpingReportsTopology;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class PumpingsTodayWidgetProvider extends AbstractHomeWidgetProvider {

	public static void update(Context context) {
		new PumpingsTodayWidgetProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		// Joda's withTimeAtStartOfDay sets the start to midnight in the default zone, so at 09:30
		// the window covers only the last nine and a half hours.
		AggregatedPumpingReport report = new PumpingReportsTopology(context).getAggregatedReportsFor(new DateTime().withTimeAtStartOfDay().toDate());
		String unit = report.getPumpingMeasurementType().getLabel();
		// Buttons fill slots 1 to 3 in call order, and the position of pumpingButtons() in the
		// chain affects nothing else.
		views.title(R.string.appwidget_pumped_today).pumpingButtons()
				.value(context.getString(R.string.appwidget_quantity_and_count, report.getTotalQuantity().toPlainString(), unit, report.getTotalCount()))
				.detail(context.getString(R.string.appwidget_left_and_right, report.getLeftType().getCalculatedPumpingQuantity().getDisplayableValue(), unit,
						report.getRightType().getCalculatedPumpingQuantity().getDisplayableValue()));
	}
}
