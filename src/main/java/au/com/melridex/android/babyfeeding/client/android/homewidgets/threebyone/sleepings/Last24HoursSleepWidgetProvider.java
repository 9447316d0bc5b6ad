/*
 * Summarises sleep over a rolling 24-hour window: total time slept as hours and minutes, with the
 * number of sleeps and the percent slept as the detail.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.sleepings;

import android.content.Context;

import java.util.Date;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.reporting.sleeps.AggregatedSleepingReport;
import au.com.melridex.android.babyfeeding.reporting.sleeps.SleepingReportsTopology;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class Last24HoursSleepWidgetProvider extends AbstractHomeWidgetProvider {

	public static void update(Context context) {
		new Last24HoursSleepWidgetProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		// 24 * 3600000L is 86,400,000 ms, one day. The long literal keeps the product in long
		// arithmetic, and the window starts that far before now rather than at midnight.
		AggregatedSleepingReport report = new SleepingReportsTopology(context).getAggregatedReportFor(new Date(System.currentTimeMillis() - 24 * 3600000L));
		views.title(R.string.appwidget_sleep_last_24_hours)
				.value(context.getString(R.string.appwidget_hours_and_minutes, report.getTimeSleptInHours(), report.getTimeSleptInMinutesOfTheHour()))
				.detail(context.getString(R.string.appwidget_sleeps_and_percent, report.getCount(), report.getPercentSleptString()));
	}
}
