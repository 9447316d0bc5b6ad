/*
 * Counts diaper changes over the rolling last 24 hours and shows pees, poos and dry diapers in one
 * formatted line, with diaper buttons added.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.excretions;

import android.content.Context;

import java.util.Date;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.excretions.AggregatedExcretionReport;
import au.com.melridex.android.babyfeeding.excretions.ExcretionsReportTopology;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class ExcretionLast24HoursWidgetProvider extends AbstractHomeWidgetProvider {

	public static void update(Context context) {
		new ExcretionLast24HoursWidgetProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		// The window starts 24 * 3600000L = 86,400,000 ms before now, not at midnight; the today
		// widget starts at the start of the day instead.
		AggregatedExcretionReport report = new ExcretionsReportTopology(context).getAggregatedReportFor(new Date(System.currentTimeMillis() - 24 * 3600000L));
		views.title(R.string.appwidget_diapers_last_24_hours).diaperButtons()
				.value(context.getString(R.string.appwidget_diaper_counts, report.getPees(), report.getPoos(), report.getDryDiapers()));
	}
}
