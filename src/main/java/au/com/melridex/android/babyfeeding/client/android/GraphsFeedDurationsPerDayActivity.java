/*
 * Shows a bar graph of total feed duration per day for the selected time frame, and rebuilds it on
 * each resume and each time-frame change. A worker thread fetches one entry per day, from midnight
 * of the frame's start date up to now. It needs at least two days with a positive duration and
 * otherwise shows the no-data view. While holding the activity's monitor, the worker points
 * graphView at the new graph and then writes the series and horizontal labels to it; the view is
 * then placed into the layout on the UI thread. Labels depend on the frame type: markers per day,
 * or one marker per week or month interval.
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
import au.com.melridex.android.babyfeeding.client.android.reports.TimeFrameType;
import au.com.melridex.android.babyfeeding.reporting.DailyFeedDuration;
import au.com.melridex.android.babyfeeding.reporting.FeedDurationsPerDayReportService;
import au.com.veltelor.android.babyfeeding.client.android.R;

import com.elbevio.graphview.BarGraphView;
import com.elbevio.graphview.GraphView;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

public class GraphsFeedDurationsPerDayActivity extends AbstractGraphActivity {

    /**
     * Assigned by the worker thread before createGraphViewFromData reads it, inside the same
     * synchronized block, so that method styles the graph that was just filled.
     */
    private GraphView graphView;
    private FeedDurationsPerDayReportService reportService;
    /**
     * Drives both the query range and the label layout. It starts as the one-week frame and
     * changes only when the spinner picks a different frame.
     */
    private TimeFrame selectedTimeFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupBanner(getResources().getText(R.string.report_title_daily_feed_durations).toString());
        selectedTimeFrame = getOneWeekAgoTimeframe();

        ImageView reportIcon = (ImageView) findViewById(R.header.icon);
        reportIcon.setImageResource(R.drawable.report_line_chart_icon_50x50);

        reportService = new FeedDurationsPerDayReportService(this);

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

                        Toast.makeText(GraphsFeedDurationsPerDayActivity.this,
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
        // Reloads on each resume so newly recorded feeds show up.
        reInitializeGraph();
    }

    /**
     * Each call starts its own worker. Overlapping workers each publish their graph in turn, and
     * the last one to enter the synchronized block owns graphView.
     */
    private void reInitializeGraph() {
        final GraphView newGraphView = new BarGraphView(this, "", 20) {
            @Override
            protected String formatLabel(double value, boolean isValueX) {
                // Y values are minutes and use the shared time formatter; x values keep the
                // library's formatting.
                if (!isValueX) {
                    return getyAxisTimeFormatter().format(value);
                }
                return super.formatLabel(value, isValueX);
            }
        };

        Thread initializeGraphSeriesData = new Thread() {
            @Override
            public void run() {

                // Starting from midnight makes the first day a full calendar day rather than a
                // partial one.
                Date startDate = new DateTime(selectedTimeFrame.getFromDate()).millisOfDay().withMinimumValue().toDate();
                List<DailyFeedDuration> dailyDurations = reportService.getDailyReportsFor(startDate, new Date());

                // Days with a zero duration don't count. Seven returned days with only one
                // positive day still show the no-data view.
                if (getCountOfAllDurations(dailyDurations) >= 2) {

                    LinkedList<GraphView.GraphViewData> series1Data = new LinkedList<GraphView.GraphViewData>();

                    // X positions count down from size - 2 while addFirst reverses the list. Three
                    // days d0, d1, d2 get x = 1, 0, -1 and end up as (-1, d2), (0, d1), (1, d0).
                    int index = dailyDurations.size() - 1;
                    for (DailyFeedDuration duration : dailyDurations) {
                        int durationInMinutes = duration.getDurationInMinutes();
                        series1Data.addFirst(new GraphView.GraphViewData(index - 1, durationInMinutes));
                        index--;
                    }

                    GraphView.GraphViewSeries duration24Hours = new GraphView.GraphViewSeries("", Integer.valueOf(Color.parseColor("#fdcaa7")), series1Data.toArray(new GraphView.GraphViewData[series1Data.size()]));

                    synchronized (GraphsFeedDurationsPerDayActivity.this) {
                        // graphView is assigned first because createGraphViewFromData works on the
                        // field, not on the local graph.
                        graphView = newGraphView;
                        newGraphView.addSeries(duration24Hours);
                        // The number of returned days goes through to the label builder, which
                        // makes one DAY label per entry.
                        createGraphViewFromData(dailyDurations.size());
                    }

                    // Swapping views must happen on the UI thread. Removing the old children first
                    // leaves one graph in the layout.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            LinearLayout layout = (LinearLayout) findViewById(R.graphs.theGraph);
                            layout.removeAllViews();
                            layout.addView(newGraphView);
                        }
                    });
                } else {
                    renderNoDataView();
                }

            }
        };

        initializeGraphSeriesData.start();
    }

    /**
     * Counts entries whose raw duration is positive; an empty list gives 0.
     */
    private int getCountOfAllDurations(List<DailyFeedDuration> dailyDurations) {
        int count = 0;
        for (DailyFeedDuration duration : dailyDurations) {
            if (duration.getDuration() > 0) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Sets the horizontal labels for the frame type and puts the legend at the top. graphView must
     * already hold the new graph.
     */
    private void createGraphViewFromData(int days) {
        graphView.setHorizontalLabels(createHorizontalLabelsFor(days));
        graphView.setLegendAlign(GraphView.LegendAlign.TOP);
    }

    private String[] createHorizontalLabelsFor(int days) {
        TimeFrameType timeFrameType = selectedTimeFrame.getType();

        String[] horizontalLabels;
        // DAY labels depend on how many days were returned, while WEEK and MONTH labels depend
        // only on the frame's interval count.
        switch (timeFrameType) {
            case DAY:
                horizontalLabels = createHorizontalLabelsForDays(days);
                break;

            case WEEK:
                horizontalLabels = createHorizontalLabelsForWeeks(selectedTimeFrame);
                break;

            case MONTH:
                horizontalLabels = createHorizontalLabelsForMonths(selectedTimeFrame);
                break;

            default:
                // Any other type ends the reload with this exception, thrown on the worker thread.
                throw new UnsupportedOperationException("The time frame [" + timeFrameType + "] is not yet supported");
        }

        return horizontalLabels;
    }

    /**
     * Builds one label per interval, with the newest last. Index intervals - 1 gets "this month"
     * and each earlier slot counts one more month back. Three intervals give ["2 <months> <ago>",
     * "1 <months> <ago>", "this month"], and zero intervals give an empty array.
     */
    private String[] createHorizontalLabelsForMonths(TimeFrame theTimeFrame) {
        String[] markings = new String[theTimeFrame.getIntervals()];

        int i = 0;
        for (int j = theTimeFrame.getIntervals(); j > 0; j--) {

            if (i == 0) {
                markings[j-1] = getResources().getText(R.string.report_title_daily_feed_durations_this_month).toString();
            } else {
                markings[j-1] =
                    i + " "  +
                    getResources().getText(R.string.InternationalizableSubstitutionString_months_long).toString() + " " +
                    getResources().getText(R.string.dateFormatter_ago).toString();
            }
            i++;
        }

        return markings;
    }

    /**
     * Same layout as the month labels but with week strings. Three intervals give ["2 <weeks>
     * <ago>", "1 <weeks> <ago>", "this week"].
     */
    private String[] createHorizontalLabelsForWeeks(TimeFrame theTimeFrame) {
        String[] markings = new String[theTimeFrame.getIntervals()];

        int i = 0;
        for (int j = theTimeFrame.getIntervals(); j > 0; j--) {

            if (i == 0) {
                markings[j-1] = getResources().getText(R.string.report_title_daily_feed_durations_this_week).toString();
            } else {
                markings[j-1] =
                        i + " " +
                        getResources().getText(R.string.InternationalizableSubstitutionString_weeks).toString() + " " +
                        getResources().getText(R.string.dateFormatter_ago).toString();
            }
            i++;
        }

        return markings;
    }

    /**
     * Builds one label per day entry, blank by default, with today's text in the last slot and a
     * day count on every other slot going back. Tracing size 5: j = 3 (i = 1) sets index 2 to "2
     * <days>", and j = 1 (i = 3) sets index 0 to "4 <days>". The result is ["4 <days>", "", "2
     * <days>", "", today]. It is only reached after the two-positive-days check, so size is at
     * least 2 and the last index exists.
     */
    private String[] createHorizontalLabelsForDays(int size) {
        String[] days = new String[size];
        Arrays.fill(days, "");

        days[days.length-1] = getResources().getText(R.string.report_title_daily_feed_durations_today).toString();

        int i = 0;
        for (int j = size - 1; j > 0; j--) {

            if (i % 2 == 1) {
                days[j-1] = (i+1) + " " + getResources().getText(R.string.InternationalizableSubstitutionString_days).toString();
            }
            i++;
        }
        return days;
    }

}
