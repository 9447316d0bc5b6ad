/*
 * Base for report graph screens. It sets the shared graph layout and finds the no-data view and
 * the graph container that subclasses fill. It also builds the skin configurator, which is
 * reapplied on every resume, and the y-axis time formatter. Helpers check whether daily feeding
 * reports hold any feeds and build the list of selectable time frames from localized strings. Each
 * time frame starts at the beginning of a day some weeks or months before now.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import au.com.melridex.android.babyfeeding.client.android.reports.TimeFrame;
import au.com.melridex.android.babyfeeding.client.android.reports.TimeFrameType;
import au.com.melridex.android.babyfeeding.client.android.reports.YAxisTimeFormatter;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.reporting.DailyFeedingReport;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

public class AbstractGraphActivity extends OneScreenDeepActivity {

	protected View noDataView;
	protected LinearLayout theGraphsLayout;
	private ApplicationPropertiesRegistry registry;
	protected TimeFrame selectedTimeFrame;
	private SkinConfigurator skinConfigurator;
	private YAxisTimeFormatter yAxisTimeFormatter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graph_views);
		
		yAxisTimeFormatter = new YAxisTimeFormatter(this);
		noDataView = findViewById(R.graphs.noData);
		theGraphsLayout = (LinearLayout) findViewById(R.graphs.theGraph);
		registry = new ApplicationPropertiesRegistryImpl(this);
		skinConfigurator = new SkinConfigurator(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		skinConfigurator.configure();
	}
	
	/**
	 * Runs its work on the UI thread, so callers on any thread may use it; it also removes the old
	 * graph views so a later render starts from an empty container.
	 */
	protected void renderNoDataView() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				noDataView.setVisibility(View.VISIBLE);
				theGraphsLayout.setVisibility(View.GONE);
				theGraphsLayout.removeAllViews();
			}
		});
	}
	
	/**
	 * Stops at the first report with a positive feed count; an empty list, or reports that all
	 * count zero, give false.
	 */
	protected boolean hasData(List<DailyFeedingReport> dailyFeedingReports) {
		boolean hasData = false;
		
		for (DailyFeedingReport dailyFeedingReport : dailyFeedingReports) {
			hasData = dailyFeedingReport.getCountOfAllFeeds().intValue() > 0 ? true : false;
			if (hasData) break;
		}
		
		return hasData;
	}
	
	/**
	 * Counts days that had at least one feed, not the feeds themselves; counts of 0, 3 and 1 give
	 * 2.
	 */
	protected int getCountOfAllData(List<DailyFeedingReport> dailyFeedingReports) {
		int count = 0;
		
		for (DailyFeedingReport dailyFeedingReport : dailyFeedingReports) {
			boolean hasFeeds = dailyFeedingReport.getCountOfAllFeeds().intValue() > 0 ? true : false;
			if (hasFeeds) count++;
		}
		
		return count;
	}
	
	/**
	 * The label joins a number with localized week and ago words. The from date is moved back to
	 * the start of today and then one week earlier, so an evening call still covers seven whole
	 * days from midnight.
	 */
	protected TimeFrame getOneWeekAgoTimeframe() {
		return new TimeFrame("1 " + getResources().getText(R.string.InternationalizableSubstitutionString_week).toString() + " " + getResources().getText(R.string.dateFormatter_ago).toString(), 
				new DateTime().millisOfDay().withMinimumValue().minusWeeks(1).toDate(), TimeFrameType.DAY, 7);
	}
	
	/**
	 * Returns six frames in fixed order, from one week up to three months back, each paired with a
	 * TimeFrameType and a count. Every call builds new TimeFrame objects with dates worked out
	 * from the current time, so callers should match frames by label.
	 */
	protected List<TimeFrame> getTimeframes() {
		String week = getResources().getText(R.string.InternationalizableSubstitutionString_weeks).toString();
		String month = getResources().getText(R.string.InternationalizableSubstitutionString_month).toString();
		String months = getResources().getText(R.string.InternationalizableSubstitutionString_months_long).toString();
		String ago = getResources().getText(R.string.dateFormatter_ago).toString();
		
		return Arrays.asList(
				getOneWeekAgoTimeframe(),
				new TimeFrame("2 " + week + " " + ago, 
						new DateTime().millisOfDay().withMinimumValue().minusWeeks(2).toDate(), TimeFrameType.WEEK, 3),
				new TimeFrame("3 " + week + " " + ago, 
						new DateTime().millisOfDay().withMinimumValue().minusWeeks(3).toDate(), TimeFrameType.WEEK, 4),
				new TimeFrame("1 " + month + " " + ago, 
						new DateTime().millisOfDay().withMinimumValue().minusMonths(1).toDate(), TimeFrameType.WEEK, 5),
				new TimeFrame("2 " + months + " " + ago, 
						new DateTime().millisOfDay().withMinimumValue().minusMonths(2).toDate(), TimeFrameType.MONTH, 3),
				new TimeFrame("3 " + months + " " + ago, 
						new DateTime().millisOfDay().withMinimumValue().minusMonths(3).toDate(), TimeFrameType.MONTH, 4)
				);
	}

	protected YAxisTimeFormatter getyAxisTimeFormatter() {
		return yAxisTimeFormatter;
	}
}
