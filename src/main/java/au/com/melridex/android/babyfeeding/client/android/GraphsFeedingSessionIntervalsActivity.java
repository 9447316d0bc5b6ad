/*
 * Plots the gaps, in minutes, between feeding sessions as a line graph over a time frame the user
 * picks. Completed feeding history for the frame is fetched through FeedingService and grouped
 * into sessions by FeedingSessionAggregator, which is built on the application properties
 * registry. onCreate wires these collaborators and the time-frame spinner. onResume and each new
 * spinner choice call reInitializeGraph, which either swaps a newly built graph into the layout or
 * shows the no-data view. selectedTimeFrame is the state the listener and the redraw share.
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
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.aggregation.session.FeedingSession;
import au.com.melridex.android.babyfeeding.history.aggregation.session.FeedingSessionAggregator;
import au.com.melridex.android.babyfeeding.history.aggregation.session.FeedingSessionAggregatorImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import com.elbevio.graphview.GraphView;
import com.elbevio.graphview.LineGraphView;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;

public class GraphsFeedingSessionIntervalsActivity extends AbstractGraphActivity {

    /**
     * Supplies the completed feeding records for a date range; read on every redraw.
     */
    private FeedingService feedingService;
    private ApplicationPropertiesRegistry applicationPropertiesRegistry;
    private FeedingSessionAggregator feedingSessionAggregator;
    private TimeFrame selectedTimeFrame;
    private GraphView graphView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBanner(getResources().getText(R.string.report_title_feeding_sessions_intervals).toString());

        selectedTimeFrame = getOneWeekAgoTimeframe();

        ((ImageView) findViewById(R.header.icon)).setImageResource(R.drawable.report_line_chart_icon_50x50);

        feedingService = new FeedingServiceImpl(this);
        applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(this);
        // The aggregator takes the registry as its argument, so the registry has to be created on
        // the line before.
        feedingSessionAggregator = new FeedingSessionAggregatorImpl(applicationPropertiesRegistry);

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
                // The spinner holds only labels, so the selected label is looked up in a fresh
                // list of time frames to recover the matching TimeFrame.
                String value = adapterView.getItemAtPosition(position).toString();
                List<TimeFrame> timeframes = getTimeframes();
                for (TimeFrame timeframe : timeframes) {
                    if (timeframe.getLabel().equals(value)) {
                        // Reference comparison: a match that is the very object already selected
                        // triggers neither a redraw nor a toast.
                        if (timeframe != selectedTimeFrame) {
                            selectedTimeFrame = timeframe;
                            reInitializeGraph();
                            Toast.makeText(
                                    GraphsFeedingSessionIntervalsActivity.this,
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
        // Each redraw builds a new graph; y values are minutes between sessions, so y labels use
        // the inherited time formatter and x labels keep the library's formatting.
        graphView = new LineGraphView(this, "", 4) {
            @Override
            protected String formatLabel(double value, boolean isValueX) {
                if (!isValueX) {
                    return getyAxisTimeFormatter().format(value);
                }

                return super.formatLabel(value, isValueX);
            }
        };

        // Only completed feeds are requested, from the selected frame's start to the current
        // moment, and grouped into sessions on the next line.
        List<FeedingHistory> history = feedingService.getCompleted(selectedTimeFrame.getFromDate(), new Date());
        List<FeedingSession> feedingSessions = feedingSessionAggregator.aggregate(history);

        // Fewer than three sessions shows the no-data view instead of a graph.
        if (feedingSessions.size() < 3) {
            renderNoDataView();
        } else {

            LinkedList<GraphView.GraphViewData> data = new LinkedList<GraphView.GraphViewData>();

            for (int i = 0; i < feedingSessions.size(); i++) {
                FeedingSession feedingSession = feedingSessions.get(i);
                // Sessions flagged as earliest get no point, and since x is the loop index their
                // slot stays a gap; e.g. sessions 0, 1, 2 with session 0 earliest plot at x = 1
                // and x = 2.
                if (!feedingSession.isEarliestSession()) {
                    long minutes = feedingSession.getMinutesSinceLastSession();
                    // addFirst reverses insertion order, so the array passed to the series runs
                    // from the highest index down.
                    data.addFirst(new GraphView.GraphViewData(i, minutes));
                }
            }

            GraphView.GraphViewSeries series = new GraphView.GraphViewSeries("", Integer.valueOf(Color.parseColor("#ffff6600")), data.toArray(new GraphView.GraphViewData[data.size()]));
            // The end time of the last history record is what the left-hand age label measures
            // from.
            initializeHorizontalLabel(history.get(history.size() - 1));

            graphView.addSeries(series);

            // The swap is posted to the UI thread, and removeAllViews clears the previous graph so
            // redraws do not accumulate views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinearLayout body = (LinearLayout) findViewById(R.graphs.theGraph);
                    body.removeAllViews();
                    body.addView(graphView);
                }
            });
        }
    }

    /**
     * Measures from the start of the record's end day to the start of today, showing whole months
     * when there is at least one and whole days otherwise; a record ended 45 days ago gives at
     * least 1 month, so a months label.
     */
    private void initializeHorizontalLabel(FeedingHistory earliestFeedingHistory) {
        DateTime earliestTime = new DateTime(earliestFeedingHistory.getEndTime()).millisOfDay().withMinimumValue();
        DateTime now = new DateTime().millisOfDay().withMinimumValue();
        Months months = Months.monthsBetween(earliestTime, now);
        String earliestLabel;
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
