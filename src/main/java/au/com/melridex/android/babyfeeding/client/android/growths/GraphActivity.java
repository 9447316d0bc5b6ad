/*
 * Shows growth charts. The weight chart starts on open, and three buttons switch between weight,
 * height and head charts. Each switch builds a fresh graph view and starts a new populate thread
 * for it. The thread gets the activity, through which it reaches the title view and reads the
 * growth records off the main thread.
 */
package au.com.melridex.android.babyfeeding.client.android.growths;

import android.os.Bundle;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.growth.GrowthRecord;
import au.com.melridex.android.babyfeeding.growth.GrowthsService;
import au.com.veltelor.android.babyfeeding.client.android.R;

import com.elbevio.graphview.LineGraphView;

/**
 * The growth percentile charts for the primary baby: weight to start with, then height or head
 * circumference as chosen; each is filled by its populate thread with the baby's measurements.
 */
public class GraphActivity extends OneScreenDeepActivity {

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growth_graph);
        setupBanner(getString(R.string.growth_charts));
        titleView = (TextView) findViewById(R.id.growth_graph_title);
        // Each tap makes a new view and a new thread, so no graph state carries over from the
        // previous chart.
        findViewById(R.id.growth_graph_weight).setOnClickListener(v -> new PopulateGrowthWeightGraphThread(this, createGraphView()).start());
        findViewById(R.id.growth_graph_height).setOnClickListener(v -> new PopulateGrowthHeightGraphThread(this, createGraphView()).start());
        findViewById(R.id.growth_graph_head).setOnClickListener(v -> new PopulateGrowthHeadGraphThread(this, createGraphView()).start());
        new PopulateGrowthWeightGraphThread(this, createGraphView()).start();
    }

    private LineGraphView createGraphView() {
        // The title is empty here; the chart's heading is shown in titleView instead.
        LineGraphView graphView = new LineGraphView(this, "", 2);
        graphView.setShowLegend(true);
        return graphView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Read on the populate thread.
     */
    public Iterable<GrowthRecord> getGrowthRecords() {
        // Each call creates a new service and reads all records again, so a chart always uses the
        // current data.
        return new GrowthsService(this).getAll();
    }
}
