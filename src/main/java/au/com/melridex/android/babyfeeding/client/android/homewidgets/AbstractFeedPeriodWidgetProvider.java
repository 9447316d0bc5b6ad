/*
 * Sums feeds from a start time up to now: either midnight today or 24 hours back, depending on the
 * today flag. The sums come from the left, right and optionally bottle reports. The title shows
 * the total count and time, and the detail line shows the count for each type. Subclasses choose
 * the title, the period and whether bottle feeds are counted, through the constructor.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets;

import android.content.Context;

import java.util.Date;

import org.joda.time.DateTime;

import au.com.melridex.android.babyfeeding.reporting.AggregatedPeriodFeedingReport;
import au.com.melridex.android.babyfeeding.reporting.AggregatedPeriodFeedingReportType;
import au.com.melridex.android.babyfeeding.reporting.ReportsTopologySqlImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Feeds since midnight or over the last 24 hours: how many, the time spent, and how many per side
 * (and bottle).
 */
public abstract class AbstractFeedPeriodWidgetProvider extends AbstractHomeWidgetProvider {

	private final int title;
	private final boolean today;
	/**
	 * When false, bottle feeds are left out of both the totals and the detail line.
	 */
	private final boolean withBottle;

	protected AbstractFeedPeriodWidgetProvider(int title, boolean today, boolean withBottle) {
		this.title = title;
		this.today = today;
		this.withBottle = withBottle;
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		// Midnight is taken in the device's time zone by Joda-Time. The rolling window is 24 ×
		// 3600000 = 86400000 ms before now.
		Date from = today ? new DateTime().withTimeAtStartOfDay().toDate() : new Date(System.currentTimeMillis() - 24 * 3600000L);
		AggregatedPeriodFeedingReport report = new ReportsTopologySqlImpl(context).getPeriodFeedingReportFrom(from);
		AggregatedPeriodFeedingReportType left = report.getLeftTypeReport();
		AggregatedPeriodFeedingReportType right = report.getRightTypeReport();
		AggregatedPeriodFeedingReportType bottle = report.getBottleTypeReport();
		// For example, 3 left, 2 right and 1 bottle give 6 with withBottle, and 5 without.
		int count = left.getCountOfAllFeeds() + right.getCountOfAllFeeds() + (withBottle ? bottle.getCountOfAllFeeds() : 0);
		long time = left.getDurationInMilliseconds() + right.getDurationInMilliseconds() + (withBottle ? bottle.getDurationInMilliseconds() : 0);
		// The detail line shows the bottle count only when it is part of the totals.
		views.title(title).value(context.getString(R.string.appwidget_feeds_and_time, count, views.duration(time)))
				.detail(withBottle ? context.getString(R.string.appwidget_left_right_bottle_counts, left.getCountOfAllFeeds(), right.getCountOfAllFeeds(), bottle.getCountOfAllFeeds())
						: context.getString(R.string.appwidget_left_right_counts, left.getCountOfAllFeeds(), right.getCountOfAllFeeds()));
	}
}
