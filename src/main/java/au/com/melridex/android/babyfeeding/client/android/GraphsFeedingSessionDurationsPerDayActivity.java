/*
 * Shows a line graph of the total feeding-session duration per day, in minutes, over a time frame
 * the user picks from a spinner. onCreate sets the banner, header icon, a one-week default time
 * frame and the report source, then fills the spinner. onResume and each new spinner choice call
 * reInitializeGraph, which fetches the daily reports from the selected frame's start date up to
 * now. It then either swaps a freshly built graph into the layout or shows the no-data view.
 * selectedTimeFrame is the state the spinner listener and the redraw share.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.reports.TimeFrame;
import au.com.melridex.android.babyfeeding.reporting.DailyFeedingSessionReport;
import au.com.melridex.android.babyfeeding.reporting.ReportsTopology;
import au.com.melridex.android.babyfeeding.reporting.ReportsTopologyImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import com.elbevio.graphview.GraphView;
import com.elbevio.graphview.LineGraphView;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;

public class GraphsFeedingSessionDurationsPerDayActivity extends AbstractGraphActivity {

    /**
     * Source of the per-day session reports; it is created in onCreate, which the Android
     * lifecycle runs before onResume first calls reInitializeGraph.
     */
    private ReportsTopology reportsTopology;
    /**
     * Its from-date bounds the report query; it is replaced only when the spinner yields a time
     * frame that is not this same object.
     */
    private TimeFrame selectedTimeFrame;
    /**
     * Rebuilt on every redraw; initializeHorizontalLabel writes to whatever instance is stored
     * here, so it must run after the new graph is assigned.
     */
    private GraphView graphView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBanner(getResources().getText(R.string.report_title_feeding_sessions_daily_duration).toString());

        selectedTimeFrame = getOneWeekAgoTimeframe();
        ((ImageView) findViewById(R.header.icon)).setImageResource(R.drawable.report_line_chart_icon_50x50);

        reportsTopology = new ReportsTopologyImpl(this);
        initializeTimeFrameSelector();
    }

    private void initializeTimeFrameSelector() {
        Spinner timeFrameSelector = (Spinner) findViewById(R.graphs.selectTimeFrame);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeFrameSelector.setAdapter(adapter);

        List<TimeFrame> timeframes = getTimeframes();
        for (TimeFrame timeframe : timeframes) {
            adapter.add(timeframe.getLabel());
        }

        timeFrameSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Spinner rows hold only labels, so the chosen label is matched against a fresh
                // list of time frames to find the TimeFrame object it stands for.
                String value = adapterView.getItemAtPosition(position).toString();
                List<TimeFrame> timeframes = getTimeframes();
                for (TimeFrame timeframe : timeframes) {
                    if (timeframe.getLabel().equals(value)) {
                        // This is a reference comparison, not equals, so the redraw and toast only
                        // happen when the matched object differs from the stored one.
                        if (timeframe != selectedTimeFrame) {
                            selectedTimeFrame = timeframe;
                            reInitializeGraph();
                            Toast.makeText(
                                    GraphsFeedingSessionDurationsPerDayActivity.this,
                                    getResources().getText(R.string.report_timeframe_adjusted).toString() + " " + timeframe.getLabel(),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        reInitializeGraph();
    }

    private void reInitializeGraph() {
        // A new graph per redraw; y values are minutes, so y-axis labels go through the inherited
        // time formatter while x labels fall back to the library's formatting.
        graphView = new LineGraphView(this, "", 4) {
            @Override
            protected String formatLabel(double value, boolean isValueX) {
                if (!isValueX) {
                    return getyAxisTimeFormatter().format(value);
                }

                return super.formatLabel(value, isValueX);
            }
        };

        List<DailyFeedingSessionReport> reports = reportsTopology.getDailySessionReportsFor(selectedTimeFrame.getFromDate(), new Date());

        // Needs at least two days with a positive duration; once that holds, zero-duration days
        // are still plotted alongside them.
        if (hasDailyFeedingSessionReportData(reports)) {
            LinkedList<GraphView.GraphViewData> data = new LinkedList<GraphView.GraphViewData>();

            for (int i = 0; i < reports.size(); i++) {
                DailyFeedingSessionReport feedingSession = reports.get(i);
                long duration = feedingSession.getDurationInMinutes();
                // addFirst reverses the report order, so the array given to the series runs from
                // the highest x down; three reports give x values 2, 1, 0.
                data.addFirst(new GraphView.GraphViewData(i, duration));
            }

            GraphView.GraphViewSeries series = new GraphView.GraphViewSeries("", Integer.valueOf(Color.parseColor("#ff6600ff")), data.toArray(new GraphView.GraphViewData[data.size()]));
            // The last report's day drives the left-hand age label; the list cannot be empty here
            // because the check above found at least two reports.
            initializeHorizontalLabel(reports.get(reports.size() - 1));

            graphView.addSeries(series);

            // The view swap is posted to the UI thread, and the old graph is removed first so
            // repeated redraws do not stack graphs in the layout.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinearLayout body = (LinearLayout) findViewById(R.graphs.theGraph);
                    body.removeAllViews();
                    body.addView(graphView);
                }
            });
        } else {
            renderNoDataView();
        }
    }

    /**
     * Counts reports whose duration is above zero; an empty list, or a list with only one such
     * day, returns false, e.g. durations 0, 30, 0 give a count of 1 and the no-data view.
     */
    private boolean hasDailyFeedingSessionReportData(List<DailyFeedingSessionReport> reports) {
        int count = 0;
        for (DailyFeedingSessionReport report : reports) {
            if (report.getDurationInMinutes() > 0) {
                count++;
            }
        }
        return count >= 2;
    }

    private void initializeHorizontalLabel(DailyFeedingSessionReport report) {
        // Both ends are truncated to the start of their day, so the time of day does not shorten
        // the month or day count.
        DateTime earliestTime = new DateTime(report.getDay()).millisOfDay().withMinimumValue();
        DateTime now = new DateTime().millisOfDay().withMinimumValue();
        Months months = Months.monthsBetween(earliestTime, now);
        String earliestLabel;
        // Whole months are used when there is at least one, otherwise whole days; a report 10 days
        // old gives 0 months and so the label 10 followed by the days and ago strings.
        if (months.getMonths() > 0) {
            earliestLabel = months.getMonths() + " " + getResources().getText(R.string.InternationalizableSubstitutionString_months_long).toString() + " " + getResources().getText(R.string.dateFormatter_ago).toString();
        } else {
            Days days = Days.daysBetween(earliestTime, now);
            earliestLabel = days.getDays() + " " + getResources().getText(R.string.InternationalizableSubstitutionString_days).toString() + " " + getResources().getText(R.string.dateFormatter_ago).toString();
        }
        // The computed age is the first horizontal label and the latest resource string the
        // second.
        graphView.setHorizontalLabels(new String[]{earliestLabel, getResources().getText(R.string.report_latest).toString()});
    }

}
