/*
 * Draws a bar chart of how many feeds were given on each day of a time frame the user picks, with
 * one coloured series per BarChartDayConfiguration and a legend at the top. Daily reports come
 * from the SQL-backed ReportsTopology, queried from the start of the frame's first day up to now.
 * populate drops each report's count into a zero-padded list for its day configuration.
 * addDataToGraph adds those lists as series in enum order, and createGraphViewFromData sets the
 * axis labels from the day count and the highest feed count. onResume and spinner changes drive
 * the redraw through selectedTimeFrame.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.reports.BarChartDayConfiguration;
import au.com.melridex.android.babyfeeding.client.android.reports.TimeFrame;
import au.com.melridex.android.babyfeeding.reporting.DailyFeedingReport;
import au.com.melridex.android.babyfeeding.reporting.ReportsTopology;
import au.com.melridex.android.babyfeeding.reporting.ReportsTopologySqlImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import com.elbevio.graphview.BarGraphView;
import com.elbevio.graphview.GraphView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class GraphsFeedsPerDayActivity extends AbstractGraphActivity {

    /**
     * Created only when there is data to show and replaced on every such redraw; addDataToGraph,
     * createGraphViewFromData and configureGraph all modify this instance, so they must follow its
     * creation.
     */
    private GraphView graphView;
    private ReportsTopology reportsTopology;
    /**
     * Shared between the spinner listener and reInitializeGraph; its from-date sets where the
     * report query starts.
     */
    private TimeFrame selectedTimeFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBanner(getResources().getText(R.string.report_title_daily_feed_counts).toString());

        selectedTimeFrame = getOneWeekAgoTimeframe();

        reportsTopology = new ReportsTopologySqlImpl(this);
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
                // Rows hold only labels, so the selected label is matched against a fresh list of
                // time frames to find the TimeFrame it names.
                String value = adapterView.getItemAtPosition(position).toString();
                List<TimeFrame> timeframes = getTimeframes();
                for (TimeFrame timeframe : timeframes) {
                    if (timeframe.getLabel().equals(value)) {
                        // Reference comparison: if the match is the object already selected,
                        // nothing is redrawn and no toast appears.
                        if (timeframe != selectedTimeFrame) {
                            selectedTimeFrame = timeframe;
                            reInitializeGraph();
                            Toast.makeText(
                                    GraphsFeedsPerDayActivity.this,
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
        // The start is truncated to midnight so the first day of the frame is counted in full.
        DateTime fromDate = new DateTime(selectedTimeFrame.getFromDate()).millisOfDay().withMinimumValue();
        List<DailyFeedingReport> reports = reportsTopology.getDailyReportsFor(fromDate.toDate(), new Date());

        if (hasData(reports)) {
            // Y labels are cast to int and followed by the feeds string, since the bars show whole
            // feed counts.
            graphView = new BarGraphView(this, "", 20) {
                @Override
                protected String formatLabel(double value, boolean isValueX) {
                    if (isValueX) {
                        return super.formatLabel(value, isValueX);
                    }

                    return ((int) value) + " " + getResources().getText(R.string.feeds).toString();
                }
            };

            // Series are added first, then the axis labels are set from the maximum count and the
            // number of days, then the legend is switched on.
            Map<BarChartDayConfiguration, LinkedList<GraphView.GraphViewData>> paddedData = populate(reports);
            addDataToGraph(paddedData);
            int maxCountOfAllFeeds = getMaxCountOfAllFeeds(reports);
            createGraphViewFromData(maxCountOfAllFeeds, reports.size());
            configureGraph();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hides the no-data view and shows the graph container before replacing its
                    // content with the new graph on the UI thread.
                    noDataView.setVisibility(View.GONE);
                    theGraphsLayout.setVisibility(View.VISIBLE);
                    theGraphsLayout.removeAllViews();
                    theGraphsLayout.addView(graphView);
                }
            });
        } else {
            renderNoDataView();
        }
    }

    private void addDataToGraph(Map<BarChartDayConfiguration, LinkedList<GraphView.GraphViewData>> paddedData) {
        // HashMap key order is undefined, so the keys are sorted by enum ordinal to give a fixed
        // series and legend order on every redraw.
        List<BarChartDayConfiguration> keys = new ArrayList(paddedData.keySet());
        Collections.sort(keys, new Comparator<BarChartDayConfiguration>() {
            @Override
            public int compare(BarChartDayConfiguration configuration, BarChartDayConfiguration otherConfiguration) {
                return Integer.valueOf(configuration.ordinal()).compareTo(otherConfiguration.ordinal());
            }
        });

        for (BarChartDayConfiguration configuration : keys) {
            LinkedList<GraphView.GraphViewData> data = paddedData.get(configuration);
            // Each series takes its legend name from the configuration's string resource and its
            // colour from the configuration.
            String dayString = getResources().getText(configuration.getLabelResource()).toString();
            GraphView.GraphViewSeries series = new GraphView.GraphViewSeries(dayString, Integer.valueOf(configuration.getColor()), data.toArray(new GraphView.GraphViewData[data.size()]));
            graphView.addSeries(series);
        }
    }

    /**
     * Report k (0-based) of n lands at index n-1-k in its own configuration's list, while every
     * other list keeps zero there; with three reports the first goes to x = 2, the second to x = 1
     * and the third to x = 0, so each x position holds a count in at most one series.
     */
    private Map<BarChartDayConfiguration, LinkedList<GraphView.GraphViewData>> populate(List<DailyFeedingReport> reports) {
        int day = reports.size();

        Map<BarChartDayConfiguration, LinkedList<GraphView.GraphViewData>> paddedData = getPaddedDataForDays(reports.size());

        for (DailyFeedingReport report : reports) {
            Integer countOfAllFeeds = report.getCountOfAllFeeds();
            BarChartDayConfiguration configuration = BarChartDayConfiguration.forDate(report.getDay());
            LinkedList<GraphView.GraphViewData> theInternalData = paddedData.get(configuration);
            // set replaces the zero placeholder, which only works because every list was padded to
            // exactly n entries beforehand.
            theInternalData.set(day - 1, new GraphView.GraphViewData(day - 1, countOfAllFeeds.intValue()));
            day--;
        }

        return paddedData;
    }

    /**
     * Returns 0 for an empty list or when no count exceeds zero; unboxing requires that no count
     * is null.
     */
    private int getMaxCountOfAllFeeds(List<DailyFeedingReport> reports) {
        int maxCountOfAllFeeds = 0;
        for (DailyFeedingReport report : reports) {
            Integer countOfAllFeeds = report.getCountOfAllFeeds();
            if (countOfAllFeeds > maxCountOfAllFeeds) {
                maxCountOfAllFeeds = countOfAllFeeds;
            }
        }
        return maxCountOfAllFeeds;
    }

    /**
     * Every configuration gets a list, even one with no reports, so lookups in populate never
     * return null and all series share the same length and x values.
     */
    private Map<BarChartDayConfiguration, LinkedList<GraphView.GraphViewData>> getPaddedDataForDays(int totalDays) {
        Map<BarChartDayConfiguration, LinkedList<GraphView.GraphViewData>> map = new HashMap<BarChartDayConfiguration, LinkedList<GraphView.GraphViewData>>();

        for (BarChartDayConfiguration dayConfiguration : BarChartDayConfiguration.values()) {
            LinkedList<GraphView.GraphViewData> datas = new LinkedList<GraphView.GraphViewData>();
            for (int i = 0; i < totalDays; i++) {
                datas.add(new GraphView.GraphViewData(i, 0));
            }
            map.put(dayConfiguration, datas);
        }

        return map;
    }

    private void configureGraph() {
        graphView.setShowLegend(true);
    }

    private void createGraphViewFromData(int maxCountOfAllFeeds, int totalDays) {
        graphView.setHorizontalLabels(createHorizontalLabelsFor(totalDays));
        graphView.setLegendAlign(GraphView.LegendAlign.TOP);

        List<String> verticalLabels = new ArrayList<String>();
        // Labels run from the maximum down to zero, one per whole count; a maximum of 3 gives four
        // labels, 3 down to 0, each followed by the feeds string.
        for (int i = maxCountOfAllFeeds; i >= 0; i--) {
            verticalLabels.add(String.valueOf(i) + " " + getResources().getText(R.string.feeds).toString());
        }
        graphView.setVerticalLabels(verticalLabels.toArray(new String[verticalLabels.size()]));

    }

    /**
     * Every label is blank except the last, which is the today string; days must be at least 1 or
     * the index days - 1 is out of range.
     */
    private String[] createHorizontalLabelsFor(int days) {
        String[] daysArray = new String[days];
        Arrays.fill(daysArray, "");
        daysArray[days - 1] = getResources().getText(R.string.dateFormatter_today).toString();
        return daysArray;
    }

}
