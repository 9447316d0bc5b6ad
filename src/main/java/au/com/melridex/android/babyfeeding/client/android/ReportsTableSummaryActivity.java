/*
 * Shows a per-day table of feeding totals (left, right, bottle, solids and overall counts and
 * durations) for a time frame picked from a spinner. reInitializeTable fetches DailyFeedingReport
 * rows from the SQL-backed ReportsTopology on a background thread and inflates one row per report.
 * The configure methods fill each row's text views, and the finished rows are then swapped into
 * tableData on the UI thread. selectedTimeFrame is shared state set by the spinner listener and
 * read by the loader. loadGeneration makes sure only the latest load's rows are shown. onCreate
 * must build the registry, formatters and views before the first load runs.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.reports.TimeFrame;
import au.com.melridex.android.babyfeeding.client.android.reports.TimeFrameType;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.history.Quantity;
import au.com.melridex.android.babyfeeding.reporting.DailyFeedingReport;
import au.com.melridex.android.babyfeeding.reporting.FeedingTypeReport;
import au.com.melridex.android.babyfeeding.reporting.ReportsTopology;
import au.com.melridex.android.babyfeeding.reporting.ReportsTopologySqlImpl;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class ReportsTableSummaryActivity extends OneScreenDeepActivity {
	
	/**
	 * SimpleDateFormat is not thread-safe, and configureDate runs on the loader thread, so each
	 * thread gets its own instance. The pattern "d MMM" renders a day as, for example, "5 Mar".
	 */
	private static final ThreadLocal<SimpleDateFormat> DAY_OF_MONTH_FORMATTER = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("d MMM");
		}
	};

	/**
	 * Each start date is today's midnight minus the span. It is computed once when the class is
	 * initialised, not each time the screen opens.
	 */
	public static final TimeFrame ONE_WEEK_AGO = new TimeFrame("1 week", new DateTime().millisOfDay().withMinimumValue()
			.minusWeeks(1).toDate(), TimeFrameType.DAY, 7);
	/**
	 * The labels double as lookup keys in the spinner listener, which matches a selection back to
	 * its TimeFrame by label, so they must stay unique.
	 */
	private static final TimeFrame[] TIMEFRAMES = new TimeFrame[] {
			ONE_WEEK_AGO,
			new TimeFrame("2 weeks", new DateTime().millisOfDay().withMinimumValue().minusWeeks(2).toDate(),
					TimeFrameType.WEEK, 2),
			new TimeFrame("3 weeks", new DateTime().millisOfDay().withMinimumValue().minusWeeks(3).toDate(),
					TimeFrameType.WEEK, 3),
			new TimeFrame("1 month", new DateTime().millisOfDay().withMinimumValue().minusMonths(1).toDate(),
					TimeFrameType.WEEK, 4),
			new TimeFrame("2 months", new DateTime().millisOfDay().withMinimumValue().minusMonths(2).toDate(),
					TimeFrameType.MONTH, 2),
			new TimeFrame("3 months", new DateTime().millisOfDay().withMinimumValue().minusMonths(3).toDate(),
					TimeFrameType.MONTH, 3) };

	private SkinConfigurator skinConfigurator;
	private ReportsTopology reportsTopology;
	private InternationalizableDateFormatter internationalizableDateFormatter;
	private LinearLayout tableData;
	private View loadingView;
	private ApplicationPropertiesRegistry registry;

	private TimeFrame selectedTimeFrame;
	/**
	 * Counts the loads started. Both the increment and the check in the UI callback run on the UI
	 * thread, so no synchronisation is needed.
	 */
	private int loadGeneration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reports_table_summary);
		reportsTopology = new ReportsTopologySqlImpl(this);
		setupBanner(getResources().getText(R.string.tabularReport_title).toString());		
		skinConfigurator = new SkinConfigurator(this);
		registry = new ApplicationPropertiesRegistryImpl(this);
		internationalizableDateFormatter = new InternationalizableDateFormatter(this);

		// This must be the first TIMEFRAMES entry. The spinner reports position 0 when it is first
		// laid out, and the listener's identity check then skips a redundant reload.
		selectedTimeFrame = ONE_WEEK_AGO;

		loadingView = findViewById(R.id.heading1);
		tableData = (LinearLayout) findViewById(R.reports_table_summary.tableData);

		initializeTimeFrameSelector();
		// onResume runs right after this and starts a second load. The generation check keeps only
		// that later load's rows.
		reInitializeTable();
	}

	@Override
	protected void onResume() {
		super.onResume();
		reInitializeTable();
		skinConfigurator.configure();
	}

	private void reInitializeTable() {
		loadingView.setVisibility(View.VISIBLE);
		tableData.setVisibility(View.GONE);

		// Captured before the thread starts, so the UI callback can tell whether a newer load has
		// begun since then.
		final int generation = ++loadGeneration;
		new Thread() {
			public void run() {				
				// The range runs from the selected start date, truncated to midnight, up to the
				// current moment.
				List<DailyFeedingReport> reports = reportsTopology.getDailyReportsFor(
					new DateTime(selectedTimeFrame.getFromDate()).millisOfDay()
											             .withMinimumValue()
											             .toDate(), new Date());

				final List<View> views = new ArrayList<View>();
				for (DailyFeedingReport report : reports) {
					LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.reports_table_summary_row, null);
					row.setBackgroundResource(registry.skin().styles().colorRow());
					configureDate(row, report);
					configureLeft(row, report);
					configureRight(row, report);
					configureBottle(row, report);
					configureSolids(row, report);
					configureTotals(row, report);
					configureSeperator(row);					
					views.add(row);
				}

				runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						// Only the most recently started load may update the table.
						if (generation != loadGeneration) {
							return;
						}
						// Old rows are removed first; otherwise each reload would append a
						// duplicate set of days.
						tableData.removeAllViews();
						
						for (View view : views) {
							tableData.addView(view);
						}

						tableData.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
					}
				});
			}
		}.start();
	}

	private void configureDate(LinearLayout row, DailyFeedingReport report) {
		TextView dateTextView = (TextView) row.findViewById(R.reports_table_summary.date_text_view);
		dateTextView.setTextAppearance(this, registry.skin().styles().formValue());
		
		Date reportDay = report.getDay();
		// The two leading spaces separate the bold weekday or "today" label from the bracketed
		// date, giving for example "Mon  (5 Mar)".
		String dayOfMonth = "  ("+DAY_OF_MONTH_FORMATTER.get().format(reportDay)+")";		
			
		DateTime today = new DateTime();
		DateTime reportDateTime = new DateTime(reportDay);
		
		// Calendar fields are compared rather than instants, so a report day stamped at any time
		// of day still counts as today.
		if (reportDateTime.getYear() == today.getYear() &&
		    reportDateTime.getMonthOfYear() == today.getMonthOfYear() &&
		    reportDateTime.getDayOfMonth() == today.getDayOfMonth()) {
		    
			dateTextView.setText(Html.fromHtml("<b>" + getResources().getText(R.string.dateFormatter_today) + "</b>" + dayOfMonth));
		} else {
		    String dayOfWeek = internationalizableDateFormatter.formatForDayOfTheWeekString(reportDay);
		    dateTextView.setText(Html.fromHtml("<b>" + dayOfWeek + "</b>" + dayOfMonth));
		}
	}

	private void configureTotals(LinearLayout row, DailyFeedingReport report) {
		TextView labelTextView = (TextView) row.findViewById(R.reports_table_summary.totals_label);
		labelTextView.setTextAppearance(this, registry.skin().styles().formLabel());
		
		TextView timesFed = (TextView) row.findViewById(R.reports_table_summary.totals_times_fed);
		timesFed.setTextAppearance(this, registry.skin().styles().formLabel());
		// The overall count of feeds across all feeding types for that day.
		timesFed.setText(String.valueOf(report.getCountOfAllFeeds()));
		
		String text = formatDurationText(report.getTotalFeedingHours(), report.getTotalFeedingMinutesInHour());
		
		TextView duration = (TextView) row.findViewById(R.reports_table_summary.totals_duration);
		duration.setText(Html.fromHtml(text));
		duration.setTextAppearance(this, registry.skin().styles().formLabel());
	}

	private void configureSolids(LinearLayout row, DailyFeedingReport report) {
		FeedingTypeReport solidsTypeReport = report.getSolidsTypeReport();		
		// The solids quantity is requested in the measurement type the user saved in the registry.
		// The amount and the trimmed unit come out as, for example, "<b>3</b> times (<b>120
		// g</b>)".
		Quantity quantity = solidsTypeReport.getQuantity(registry.loadSOlidsMeasurementType().getMeasurementType());
		String fedText =  "<b>"+solidsTypeReport.getCountOfAllFeeds()+"</b> times (<b>"+quantity.getAmount().toPlainString()+" "+quantity.getUnit().trim()+"</b>)";
		
		TextView timesFed = (TextView) row.findViewById(R.reports_table_summary.solids_times_fed);
		timesFed.setText(Html.fromHtml(fedText));
		
		String text = formatDurationText(solidsTypeReport.getTotalFeedingHours(), solidsTypeReport.getTotalFeedingMinutesInHour());
		
		TextView duration = (TextView) row.findViewById(R.reports_table_summary.solids_duration);
		duration.setText(Html.fromHtml(text));
		
	}

	private void configureBottle(LinearLayout row, DailyFeedingReport report) {
		FeedingTypeReport bottleTypeReport = report.getBottleTypeReport();
		// The bottle quantity is requested in the user's saved bottle measurement type, mirroring
		// configureSolids.
		Quantity quantity = bottleTypeReport.getQuantity(registry.loadBottleMeasurementType().getMeasurementType());
		String fedText =  "<b>"+bottleTypeReport.getCountOfAllFeeds()+"</b> times (<b>"+quantity.getAmount().toPlainString()+" "+quantity.getUnit().trim()+"</b>)";
		
		TextView timesFed = (TextView) row.findViewById(R.reports_table_summary.bottle_times_fed);
		timesFed.setText(Html.fromHtml(fedText));
		
		String text = formatDurationText(bottleTypeReport.getTotalFeedingHours(), bottleTypeReport.getTotalFeedingMinutesInHour());
		
		TextView duration = (TextView) row.findViewById(R.reports_table_summary.bottle_duration);
		duration.setText(Html.fromHtml(text));
	}

	private void configureRight(LinearLayout row, DailyFeedingReport report) {
		TextView timesFed = (TextView) row.findViewById(R.reports_table_summary.right_times_fed);
		// Breast sides show only a count and a duration; unlike bottle and solids, they have no
		// quantity.
		timesFed.setText(Html.fromHtml("<b>"+report.getRightTypeReport().getCountOfAllFeeds()+"</b> times"));
		
		String text = formatDurationText(report.getRightTypeReport().getTotalFeedingHours(), report.getRightTypeReport().getTotalFeedingMinutesInHour());
		
		TextView duration = (TextView) row.findViewById(R.reports_table_summary.right_duration);
		duration.setText(Html.fromHtml(text));
	}

	private void configureLeft(LinearLayout row, DailyFeedingReport report) {
		TextView left_times_fed = (TextView) row.findViewById(R.reports_table_summary.left_times_fed);
		left_times_fed.setText(Html.fromHtml("<b>"+report.getLeftTypeReport().getCountOfAllFeeds()+"</b> times"));
		
		String text = formatDurationText(report.getLeftTypeReport().getTotalFeedingHours(), report.getLeftTypeReport().getTotalFeedingMinutesInHour());
		
		TextView left_duration = (TextView) row.findViewById(R.reports_table_summary.left_duration);
		left_duration.setText(Html.fromHtml(text));
	}
	
	private void configureSeperator(LinearLayout row) {
		// Both the container separator and the totals separator take the skin's secondary
		// horizontal separator drawable, so they follow the active skin.
		LinearLayout seperator = (LinearLayout) row.findViewById(R.reports_table_summary.container_seperator);
		seperator.setBackgroundResource(registry.skin().styles().drawableSecondarySeperatorHorizontal());
		
		LinearLayout totals_seperator = (LinearLayout) row.findViewById(R.reports_table_summary.totals_seperator);
		totals_seperator.setBackgroundResource(registry.skin().styles().drawableSecondarySeperatorHorizontal());
	}

	private void initializeTimeFrameSelector() {
		final Spinner timeFrameSelector = (Spinner) findViewById(R.reports_table_summary.selectTimeFrame);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The adapter is attached while still empty. ArrayAdapter.add notifies the spinner as each
		// label is added below.
		timeFrameSelector.setAdapter(adapter);

		for (TimeFrame timeframe : TIMEFRAMES) {
			adapter.add(timeframe.getLabel());
		}

		timeFrameSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// note it's already known that the selected data is among the options in the list					
				String value = adapterView.getItemAtPosition(position).toString();

				for (TimeFrame timeframe : TIMEFRAMES) {					
					// The identity check stops a reload and a toast when the user re-picks the
					// frame that is already active.
					if (timeframe.getLabel().equals(value) && timeframe != selectedTimeFrame) {
						selectedTimeFrame = timeframe;
						reInitializeTable();
						Toast.makeText(ReportsTableSummaryActivity.this, getResources().getText(R.string.report_timeframe_adjusted).toString()+" " + timeframe.getLabel(), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) { }

		});
		
		// For unpaid users, the touch listener returns true and consumes every touch, so the
		// drop-down never opens. Dialog 2828372 is shown instead, and the time frame stays at one
		// week.
		if (registry.isPaidFor() == false) {
			timeFrameSelector.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {					
					showDialog(2828372);
					return true;
				}				
			});	    	
	    }
	}
	
	/**
	 * Both values are simply concatenated. For example, 1 and 25 give a bold 1, the localised
	 * hours word, a bold 25 and the localised minutes word, and a null Long would print as "null".
	 */
	private String formatDurationText(Long hours, Long minutes) {
		return "<b>"+hours+"</b> " + getResources().getText(R.string.InternationalizableSubstitutionString_hours).toString() + ", <b>" + minutes + "</b> " + getResources().getText(R.string.InternationalizableSubstitutionString_minutes).toString();
	}
}
