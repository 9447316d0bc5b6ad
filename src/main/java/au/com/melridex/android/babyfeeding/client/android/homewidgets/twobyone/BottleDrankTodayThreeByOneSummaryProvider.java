/*
 * Shows the bottle quantity drunk today in the configured unit, with the rolling 24-hour total as
 * the detail; bottleUpdated redraws it.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone;

import android.content.Context;

import java.util.Date;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.reporting.BottleReportsTopologyImpl;
import au.com.melridex.android.babyfeeding.reporting.DailyBottleQuantity;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class BottleDrankTodayThreeByOneSummaryProvider extends AbstractHomeWidgetProvider {

	public static void bottleUpdated(Context context) {
		new BottleDrankTodayThreeByOneSummaryProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		BottleReportsTopologyImpl topology = new BottleReportsTopologyImpl(context);
		// getDailyQuantity may return null for today, which the value line shows as 0 followed by
		// the unit.
		DailyBottleQuantity today = topology.getDailyQuantity(new Date());
		// The unit comes from the stored bottle measurement type and is appended after one space
		// to both figures; for example, a quantity of 120 with unit ml reads 120 ml.
		String unit = new ApplicationPropertiesRegistryImpl(context).loadBottleMeasurementType().getUnit();
		views.title(R.string.appwidget_bottle_today).value((today == null ? "0" : today.getQuantity().getDisplayableQuantity()) + " " + unit);
		views.detail(context.getString(R.string.appwidget_last_24_hours_quantity,
				topology.getTotalQuantityFrom(new Date(System.currentTimeMillis() - 24 * 3600000L)).getDisplayableQuantity() + " " + unit));
	}
}
