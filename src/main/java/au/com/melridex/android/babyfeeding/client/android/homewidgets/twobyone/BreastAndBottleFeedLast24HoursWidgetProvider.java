package au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone;

import android.content.Context;

import java.util.Date;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.reporting.AggregatedPeriodFeedingReport;
import au.com.melridex.android.babyfeeding.reporting.AggregatedPeriodFeedingReportType;
import au.com.melridex.android.babyfeeding.reporting.ReportsTopologySqlImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class BreastAndBottleFeedLast24HoursWidgetProvider extends AbstractHomeWidgetProvider {

	public static void update(Context context) {
		new BreastAndBottleFeedLast24HoursWidgetProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		AggregatedPeriodFeedingReport report = new ReportsTopologySqlImpl(context).getPeriodFeedingReportFrom(new Date(System.currentTimeMillis() - 24 * 3600000L));
		AggregatedPeriodFeedingReportType left = report.getLeftTypeReport();
		AggregatedPeriodFeedingReportType right = report.getRightTypeReport();
		AggregatedPeriodFeedingReportType bottle = report.getBottleTypeReport();
		views.title(R.string.appwidget_feeds_last_24_hours)
				.value(context.getString(R.string.appwidget_feeds_and_time, left.getCountOfAllFeeds() + right.getCountOfAllFeeds() + bottle.getCountOfAllFeeds(),
						views.duration(left.getDurationInMilliseconds() + right.getDurationInMilliseconds() + bottle.getDurationInMilliseconds())))
				.detail(context.getString(R.string.appwidget_left_right_bottle_counts, left.getCountOfAllFeeds(), right.getCountOfAllFeeds(), bottle.getCountOfAllFeeds()));
	}
}
