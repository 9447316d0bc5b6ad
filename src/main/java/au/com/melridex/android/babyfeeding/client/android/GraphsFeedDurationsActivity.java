/*
 * Shows a line graph of feed durations in minutes for the selected time frame, and rebuilds it on
 * every resume and every change of the time-frame spinner. reInitializeGraph builds a fresh graph
 * and publishes it in graphView while holding the activity's monitor, then loads the report rows
 * on a worker thread. The worker finishes only if its graph is still the published one, so a slow
 * earlier load cannot overwrite a newer one. The finished graph is swapped into the layout on the
 * UI thread, and fewer than two rows show the no-data view instead.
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
import au.com.melridex.android.babyfeeding.reporting.FeedDurationReport;
import au.com.melridex.android.babyfeeding.reporting.ReportsTopology;
import au.com.melridex.android.babyfeeding.reporting.ReportsTopologySqlImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import com.elbevio.graphview.GraphView;
import com.elbevio.graphview.LineGraphView;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;

public class GraphsFeedDurationsActivity extends AbstractGraphActivity {

    /**
     * Most recent graph handed out by reInitializeGraph. It is read and written only while holding
     * the activity's monitor, and workers compare it by identity to detect that their load has
     * been superseded.
     */
    private GraphView graphView;
    /**
     * Created in onCreate and then queried from worker threads for feed-duration rows.
     */
    private ReportsTopology reportTopology;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupBanner(getResources().getText(R.string.report_title_feed_durations).toString());
        // The inherited selectedTimeFrame starts on the one-week frame, so the first onResume
        // loads that range before the user picks anything.
        selectedTimeFrame = getOneWeekAgoTimeframe();

        ImageView reportIcon = (ImageView) findViewById(R.header.icon);
        reportIcon.setImageResource(R.drawable.report_line_chart_icon_50x50);

        // Set before the selector is wired up and before onResume, whose reload thread reads it.
        reportTopology = new ReportsTopologySqlImpl(this);

        initializeTimeFrameSelector();
    }

    private void initializeTimeFrameSelector() {
        Spinner selectTimeFrameSpinner = (Spinner) findViewById(R.graphs.selectTimeFrame);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        selectTimeFrameSpinner.setAdapter(adapter);

        // The listener below maps a chosen label back to its TimeFrame by text equality, so labels
        // need to be distinct; a duplicated label would match, reload and toast once for each of
        // its frames.
        for (TimeFrame timeframe : getTimeframes()) {
            adapter.add(timeframe.getLabel());
        }

        selectTimeFrameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = parent.getItemAtPosition(position).toString();
                for (TimeFrame timeframe : getTimeframes()) {
                    // The identity check skips the reload and the toast when the frame that is
                    // already active is chosen again.
                    if (timeframe.getLabel().equals(selectedItemText) &&
                            timeframe != selectedTimeFrame) {

                        selectedTimeFrame = timeframe;
                        reInitializeGraph();

                        Toast.makeText(GraphsFeedDurationsActivity.this,
                                getResources().getText(R.string.report_timeframe_adjusted).toString() + " " + timeframe.getLabel(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds on each resume so that feeds recorded while the activity was hidden appear.
        reInitializeGraph();
    }
    
    /**
     * Starts an asynchronous reload. Calls may overlap, and only the call whose graph is still in
     * graphView when its query finishes adds data to its graph.
     */
    private void reInitializeGraph() {
        final GraphView view = new LineGraphView(this, "", 2) {
            @Override
            protected String formatLabel(double value, boolean isValueX) {
                // Y values are minutes and go through the shared time formatter; x values fall
                // back to the library's formatting.
                if (!isValueX) {
                    return getyAxisTimeFormatter().format(value);
                }
                return super.formatLabel(value, isValueX);
            }
        };
        synchronized (this) {
            graphView = view;
        }

        Thread initializeGraphData = new Thread() {
            @Override
            public void run() {
                // The range runs from the frame's start date up to the moment this thread runs.
                List<FeedDurationReport> reports = reportTopology.getFeedDurationsFor(selectedTimeFrame.getFromDate(), new Date());

                // A line needs at least two points, so zero or one row shows the no-data view.
                if (reports.size() < 2) {
                    renderNoDataView();
                } else {
                    LinkedList<GraphView.GraphViewData> series1Data = new LinkedList<GraphView.GraphViewData>();

                    // Row i gets x = i + 1, and addFirst reverses the order: rows r0, r1, r2
                    // become (3, r2), (2, r1), (1, r0), so the array given to the series has x
                    // descending.
                    for (int i = 0; i < reports.size(); i++) {
                        FeedDurationReport durationReport = reports.get(i);
                        long durationInMinutes = durationReport.getDurationInMinutes();
                        series1Data.addFirst(new GraphView.GraphViewData(i+1, durationInMinutes));
                    }
                    GraphView.GraphViewSeries duration24Hours = new GraphView.GraphViewSeries("", Integer.valueOf(Color.parseColor("#ff669900")), series1Data.toArray((new GraphView.GraphViewData[series1Data.size()])));

                    synchronized (GraphsFeedDurationsActivity.this) {
                        // A later reInitializeGraph has replaced graphView since this thread
                        // began, so this result is stale and is dropped without touching the
                        // layout.
                        if (graphView != view) {
                            return;
                        }
                        // The last row dates the first label. Labels and series are written while
                        // still holding the lock, so no newer graph can be published between the
                        // check and these writes.
                        initializeHorizontalLabel(reports.get(reports.size()-1));
                        graphView.addSeries(duration24Hours);
                    }

                    // View changes must run on the UI thread; whatever the layout held before is
                    // removed so the graphs are replaced rather than stacked.
                    runOnUiThread(new Runnable() {
                                    public void run() {
                                        LinearLayout layout = (LinearLayout) findViewById(R.graphs.theGraph);
                                        layout.removeAllViews();
                                        layout.addView(view);
                                    }
                                });
                }
            }
        };

        initializeGraphData.start();
    }

    private void initializeHorizontalLabel(FeedDurationReport earliestFeed) {
        // Both ends are truncated to midnight, so the gap counts whole calendar days or months
        // whatever the time of day.
        DateTime earliestTime = new DateTime(earliestFeed.getStartTime()).millisOfDay().withMinimumValue();
        DateTime now = new DateTime().millisOfDay().withMinimumValue();

        String earliestLabel;

        Months months = Months.monthsBetween(earliestTime, now);
        // A gap of at least one whole month is shown in months, otherwise in days. A row 10 days
        // back gives 0 months and the label "10 <days> <ago>"; one 45 days back gives "1 <months>
        // <ago>".
        if (months.getMonths() > 0) {
            earliestLabel =
                months.getMonths() + " "  +
                getResources().getText(R.string.InternationalizableSubstitutionString_months_long).toString() + " " +
                getResources().getText(R.string.dateFormatter_ago).toString();
        } else {
            Days days = Days.daysBetween(earliestTime, now);
            earliestLabel =
                    days.getDays() + " "  +
                    getResources().getText(R.string.InternationalizableSubstitutionString_days).toString() + " " +
                    getResources().getText(R.string.dateFormatter_ago).toString();
        }

        // The graph gets exactly two horizontal labels: the age of the earliest row first and the
        // "latest" text last.
        graphView.setHorizontalLabels(new String[]{earliestLabel, getResources().getText(R.string.report_latest).toString()});
    }

}
