/*
 * Shows the solids eaten today in the configured unit, with the rolling 24-hour total as the
 * detail; solidsUpdated redraws it from a throwaway instance.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone;

import android.content.Context;

import java.util.Date;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.reporting.solids.DailySolidsQuantity;
import au.com.melridex.android.babyfeeding.reporting.solids.SolidsReportsTopology;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class SolidsEatenTodayThreeByOneSummaryProvider extends AbstractHomeWidgetProvider {

	public static void solidsUpdated(Context context) {
		new SolidsEatenTodayThreeByOneSummaryProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		SolidsReportsTopology topology = new SolidsReportsTopology(context);
		DailySolidsQuantity today = topology.getDailyQuantity(new Date());
		// The unit is the trimmed label of the stored solids measurement type, so spaces around
		// that label don't double the single space added below.
		String unit = new ApplicationPropertiesRegistryImpl(context).loadSOlidsMeasurementType().getLabel().trim();
		// A null daily quantity is shown as 0 instead of calling getQuantity on it.
		views.title(R.string.appwidget_solids_today).value((today == null ? "0" : today.getQuantity().toPlainString()) + " " + unit);
		// The detail window starts 86,400,000 ms before now, so it can include yesterday evening
		// and exceed today's figure.
		views.detail(context.getString(R.string.appwidget_last_24_hours_quantity,
				topology.getTotalQuantityFrom(new Date(System.currentTimeMillis() - 24 * 3600000L)).getQuantity().toPlainString() + " " + unit));
	}
}
