/*
 * Shows a line graph of feeding-session durations over the selected time frame, and rebuilds it on
 * each resume and each time-frame change. Completed feedings in the range are grouped into
 * sessions by an aggregator built from the application properties registry, and each session
 * becomes one point in minutes. The query and the aggregation run directly on the thread that
 * calls reInitializeGraph; only the final layout swap goes through runOnUiThread. The first axis
 * label is measured from the last returned feeding's end time, not from a session.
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

public class GraphsFeedingSessionDurationsActivity extends AbstractGraphActivity {

    /**
     * Built in onCreate and handed to the session aggregator.
     */
    private ApplicationPropertiesRegistry applicationPropertiesRegistry;
    private GraphView graphView;
    private FeedingService feedingService;
    /**
     * Sets the query range. It starts as the one-week frame and changes only when the spinner
     * picks a different frame.
     */
    private TimeFrame selectedTimeFrame;
    /**
     * Groups completed feedings into sessions. It is built in onCreate, so it exists before the
     * first reload in onResume.
     */
    private FeedingSessionAggregator feedingSessionAggregator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupBanner(getResources().getText(R.string.report_title_feeding_sessions_durations).toString());
        selectedTimeFrame = getOneWeekAgoTimeframe();

        ImageView reportIcon = (ImageView) findViewById(R.header.icon);
        reportIcon.setImageResource(R.drawable.report_line_chart_icon_50x50);

        feedingService = new FeedingServiceImpl(this);
        applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(this);
        feedingSessionAggregator = new FeedingSessionAggregatorImpl(applicationPropertiesRegistry);

        initializeTimeFrameSelector();
    }

    private void initializeTimeFrameSelector() {
        Spinner selectTimeFrameSpinner = (Spinner) findViewById(R.graphs.selectTimeFrame);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        selectTimeFrameSpinner.setAdapter(adapter);

        for (TimeFrame timeframe : getTimeframes()) {
            adapter.add(timeframe.getLabel());
        }

        selectTimeFrameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = parent.getItemAtPosition(position).toString();
                for (TimeFrame timeframe : getTimeframes()) {
                    // Choosing the active frame again does nothing; a different matching frame
                    // reloads the graph and confirms the change with a toast.
                    if (timeframe.getLabel().equals(selectedItemText) &&
                            timeframe != selectedTimeFrame) {

                        selectedTimeFrame = timeframe;
                        reInitializeGraph();

                        Toast.makeText(GraphsFeedingSessionDurationsActivity.this,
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
        // Reloads on each resume so newly completed feedings show up.
        reInitializeGraph();
    }

    /**
     * Rebuilds synchronously. The query and the aggregation run on the caller's thread, which for
     * onResume and the spinner callback is the UI thread.
     */
    private void reInitializeGraph() {
        // A fresh graph is assigned to the field first; every later step, including the posted
        // layout swap, reads the field.
        graphView = new LineGraphView(this, "", 4) {
            @Override
            protected String formatLabel(double value, boolean isValueX) {
                if (!isValueX) {
                    return getyAxisTimeFormatter().format(value);
                }
                return super.formatLabel(value, isValueX);
            }
        };

        // Fetches only completed feedings, from the frame's start date until now.
        List<FeedingHistory> feedingHistories = feedingService.getCompleted(selectedTimeFrame.getFromDate(), new Date());

        // The check counts sessions, not raw feedings. If the aggregator merges the feedings into
        // a single session, the no-data view is shown.
        List<FeedingSession> feedingSessions = feedingHistories.size() < 2 ? null : feedingSessionAggregator.aggregate(feedingHistories);
        // Both cases end here: a null from the short-circuit above, meaning zero or one feeding,
        // and an aggregate with fewer than two sessions.
        if (feedingSessions == null || feedingSessions.size() < 2) {
            renderNoDataView();
        } else {

            LinkedList<GraphView.GraphViewData> series1Data = new LinkedList<GraphView.GraphViewData>();

            // Session i gets x = i, and addFirst reverses the order: sessions s0, s1, s2 become
            // (2, s2), (1, s1), (0, s0) in the array passed to the series.
            for (int i = 0; i < feedingSessions.size(); i++) {
                FeedingSession feedingSession = feedingSessions.get(i);
                long durationInMinutes = feedingSession.getSessionDurationInMinutes();
                series1Data.addFirst(new GraphView.GraphViewData(i, durationInMinutes));
            }

            GraphView.GraphViewSeries duration24Hours = new GraphView.GraphViewSeries("", Integer.valueOf(Color.parseColor("#ff0066ff")), series1Data.toArray((new GraphView.GraphViewData[series1Data.size()])));

            // The first label's age comes from the last entry of the raw feeding list, not from
            // the sessions.
            initializeHorizontalLabel(feedingHistories.get(feedingHistories.size()-1));
            graphView.addSeries(duration24Hours);


            // When called on the UI thread, runOnUiThread runs this at once. The layout is cleared
            // so that the new graph replaces the previous one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinearLayout layout = (LinearLayout) findViewById(R.graphs.theGraph);
                    layout.removeAllViews();
                    layout.addView(graphView);
                }
            });
        }
    }

    private void initializeHorizontalLabel(FeedingHistory earliestFeeding) {
        // Uses the feeding's end time, truncated to midnight like today's date, so the gap is
        // measured in whole calendar days or months.
        DateTime earliestTime = new DateTime(earliestFeeding.getEndTime()).millisOfDay().withMinimumValue();
        DateTime now = new DateTime().millisOfDay().withMinimumValue();

        String earliestLabel;

        Months months = Months.monthsBetween(earliestTime, now);
        // One or more whole months give "N <months> <ago>"; otherwise the label counts days. A
        // feeding 6 days back reads "6 <days> <ago>", and one that ended today reads "0 <days>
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

        // Only two labels: the earliest age first and the "latest" text last.
        graphView.setHorizontalLabels(new String[]{earliestLabel, getResources().getText(R.string.report_latest).toString()});
    }

}
