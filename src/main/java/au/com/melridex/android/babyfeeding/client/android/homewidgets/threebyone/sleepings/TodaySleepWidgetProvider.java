/*
 * Shows today's total sleep as a duration, with the percentage of the day spent sleeping as the
 * detail, taken from a day summary for the current date.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.sleepings;

import android.content.Context;

import java.util.Date;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.sleepings.DailySleepingSummaryReport;
import au.com.melridex.android.babyfeeding.sleepings.SleepingReportTopology;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class TodaySleepWidgetProvider extends AbstractHomeWidgetProvider {

	public static void update(Context context) {
		new TodaySleepWidgetProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		// The summary is requested for the current instant, new Date(); the figures refresh only
		// when redraw is called.
		DailySleepingSummaryReport report = new SleepingReportTopology(context).getDaySummaryFor(new Date());
		views.title(R.string.appwidget_sleep_today).value(views.duration(report.getDuration()))
				.detail(context.getString(R.string.appwidget_percent_of_day, report.getSleepingTimePercentage()));
	}
}
