/*
 * Plots height percentile curves, a line at the baby's current age and the baby's recorded heights
 * against age in days on a single line graph. run() works on a background thread: it reads the
 * primary baby and the stored length unit, builds each series from the reference tables and the
 * activity's growth records, and sets the axis labels and bounds. Only then does it post a
 * Runnable to the UI thread, which puts the finished graph into the layout and writes the title.
 * Every builder receives the same unit value, so all plotted values and the axis share one scale.
 */
package au.com.melridex.android.babyfeeding.client.android.growths;

import android.graphics.Color;
import android.widget.LinearLayout;

import au.com.melridex.android.babyfeeding.baby.Baby;
import au.com.melridex.android.babyfeeding.baby.BabyGender;
import au.com.melridex.android.babyfeeding.baby.BabyRegistry;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.growth.GrowthHeightData;
import au.com.melridex.android.babyfeeding.growth.GrowthHeightDataFactory;
import au.com.melridex.android.babyfeeding.growth.GrowthLengthUnitType;
import au.com.melridex.android.babyfeeding.growth.GrowthRecord;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import com.elbevio.graphview.GraphView.GraphViewData;
import com.elbevio.graphview.GraphView.GraphViewSeries;
import com.elbevio.graphview.LineGraphView;

import java.util.LinkedList;

import org.joda.time.DateTime;

public class PopulateGrowthHeightGraphThread extends Thread {

    private final GraphActivity activity;
    private final LineGraphView graphView;
    private BabyRegistry babyRegistry;
    private ApplicationPropertiesRegistry registry;
    /**
     * The constructor creates these helpers from the activity; registry is also read on the UI
     * thread when the title is built.
     */
    private GrowthHeightDataFactory dataFactory;

    public PopulateGrowthHeightGraphThread(GraphActivity activity, LineGraphView graphView) {
        this.activity = activity;
        this.graphView = graphView;
        this.babyRegistry = new BabyRegistryImpl(activity);
        this.registry = new ApplicationPropertiesRegistryImpl(activity);
        this.dataFactory = new GrowthHeightDataFactory(activity);
    }

    /**
     * Series and labels are all applied before the view is handed to the UI thread; realData is an
     * empty list that createRealData fills.
     */
    public void run() {
        LinkedList<GraphViewData> realData = new LinkedList<GraphViewData>();
        // Must be final so the anonymous Runnable can read the baby's gender for the title.
        final Baby baby = babyRegistry.getPrimary();
        GrowthLengthUnitType growthLengthUnitType = registry.loadGrowthLengthUnitType();

        // Reference curves go in first, then the today line, and last the baby's heights when at
        // least one exists.
        graphView.addSeries(createWeight5PercentSeries(growthLengthUnitType, baby.getGender()));
        graphView.addSeries(createWeight25PercentSeries(growthLengthUnitType, baby.getGender()));
        graphView.addSeries(createWeight50PercentSeries(growthLengthUnitType, baby.getGender()));
        graphView.addSeries(createWeight75PercentSeries(growthLengthUnitType, baby.getGender()));
        graphView.addSeries(createWeight95PercentSeries(growthLengthUnitType, baby.getGender()));
        graphView.addSeries(createNowSeries(growthLengthUnitType, baby));

        // A null result means no record held a positive height, so only the reference curves and
        // the today line are drawn.
        GraphViewSeries babysHeight = createRealData(realData, baby, growthLengthUnitType);
        if (babysHeight != null) {
            graphView.addSeries(babysHeight);
        }

        createVerticalLabels(growthLengthUnitType);
        graphView.setHorizontalLabels(new String[]{"0", "5months", "10", "15", "20", "25", "30", "35"});

        // View hierarchy and title updates are only allowed on the UI thread, which is why this
        // part is posted rather than run inline.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                LinearLayout layout = (LinearLayout) activity.findViewById(R.graphs.theGraph);
                // Removing existing children first means the container ends up holding just this
                // graph.
                layout.removeAllViews();
                layout.addView(graphView);

                activity.getTitleView().setText(baby.getGender().getLabel() + " height-to-age percentiles (" + registry.getGrowthChartStandardType().getLabel() + ")");
            }
        });
    }

    /**
     * Labels are listed from the top of the axis down to the bottom and line up with the manual
     * bounds: centimetres give 8 labels from 110 to 40 in steps of 10, and inches give 7 labels
     * from 45 to 15 in steps of 5.
     */
    private void createVerticalLabels(GrowthLengthUnitType growthWeightUnitType) {
        String[] labels = null;
        switch (growthWeightUnitType) {
            case CM:
                labels = new String[]{"110cm", "100cm", "90cm", "80cm", "70cm", "60cm", "50cm", "40cm"};
                graphView.setManualYAxisBounds(110, 40);
                break;
            // Every unit other than CM is treated as inches here.
            default:
                labels = new String[]{"45in", "40in", "35in", "30in", "25in", "20in", "15in"};
                graphView.setManualYAxisBounds(45, 15);
        }
        graphView.setVerticalLabels(labels);
    }

    /**
     * Maps each growth record to a point (days old at measurement time, height in the chosen unit)
     * and appends it to realData, keeping the order in which the activity supplies the records.
     */
    private GraphViewSeries createRealData(LinkedList<GraphViewData> realData, Baby baby,
                                           GrowthLengthUnitType growthLengthUnitType) {
        for (GrowthRecord growthRecord : activity.getGrowthRecords()) {
            int daysOld = baby.getDaysOld(new DateTime(growthRecord.getMeasurementTime()));

            // Ages below zero, from measurements dated before the baby's reference date, are moved
            // to day 0; a record at -2 days with 49.5 is plotted as (0, 49.5).
            if (daysOld < 0) {
                daysOld = 0;
            }

            double value = growthRecord.getHeight(growthLengthUnitType).doubleValue();
            // A height of zero or less means the record has no height, so it contributes no point.
            if (value > 0) {
                realData.add(new GraphViewData(daysOld, value));
            }
        }

        // Returning null instead of an empty series lets run() leave this series off the graph
        // altogether.
        if (realData.isEmpty()) {
            return null;
        }

        GraphViewSeries babysGrowth = new GraphViewSeries("Babys Height", Color.parseColor("#ffff0000"), realData
                .toArray(new GraphViewData[realData.size()]));
        return babysGrowth;
    }

    /**
     * Marks today with a vertical line made of two points at the baby's current age, one at each
     * end of the y range; a 200-day-old baby in centimetres gives (200, 40) and (200, 110).
     */
    private GraphViewSeries createNowSeries(GrowthLengthUnitType growthWeightUnitType, Baby baby) {
        int daysOld = baby.getDaysOld(new DateTime());
        int minWeight = 0;
        int maxWeight = 0;

        // These limits copy the bounds set in createVerticalLabels, and both places must change
        // together for the line to reach the top and bottom of the axis.
        switch (growthWeightUnitType) {
            case CM:
                minWeight = 40;
                maxWeight = 110;
                break;
            default:
                minWeight = 15;
                maxWeight = 45;

        }

        LinkedList<GraphViewData> todayData = new LinkedList<GraphViewData>();
        todayData.add(new GraphViewData(daysOld, minWeight));
        todayData.add(new GraphViewData(daysOld, maxWeight));
        GraphViewSeries todaySeries = new GraphViewSeries("Today", Color.GREEN, todayData
                .toArray(new GraphViewData[todayData.size()]));

        return todaySeries;
    }

    /**
     * Each row of the reference list becomes a point, with x taken from its day count and y from
     * its value for the current unit and the baby's gender; the five percentile builders share
     * this shape and differ only in the list, legend text and colour.
     */
    private GraphViewSeries createWeight5PercentSeries(GrowthLengthUnitType growthWeightUnitType, BabyGender babyGender) {
        LinkedList<GraphViewData> data = new LinkedList<GraphViewData>();
        for (GrowthHeightData growthData : dataFactory.getLength5Percent()) {
            int daysOld = growthData.getDaysOld();
            double value = growthData.getValue(growthWeightUnitType, babyGender);
            data.add(new GraphViewData(daysOld, value));
        }

        GraphViewSeries newSeries = new GraphViewSeries("5th percentile", Color.parseColor("#ff66ccff"), data
                .toArray(new GraphViewData[data.size()]));
        return newSeries;
    }

    /**
     * Same construction as the 5th percentile builder, with the 25th percentile legend and colour
     * and the list from the factory call below.
     */
    private GraphViewSeries createWeight25PercentSeries(GrowthLengthUnitType growthWeightUnitType, BabyGender babyGender) {
        LinkedList<GraphViewData> data = new LinkedList<GraphViewData>();
        for (GrowthHeightData growthData : dataFactory.getWeight25Percent()) {
            int daysOld = growthData.getDaysOld();
            double value = growthData.getValue(growthWeightUnitType, babyGender);
            data.add(new GraphViewData(daysOld, value));
        }

        GraphViewSeries newSeries = new GraphViewSeries("25th percentile", Color.parseColor("#ff66b480"), data
                .toArray(new GraphViewData[data.size()]));
        return newSeries;
    }

    /**
     * Same construction, with the 50th percentile legend and colour.
     */
    private GraphViewSeries createWeight50PercentSeries(GrowthLengthUnitType growthWeightUnitType, BabyGender babyGender) {
        LinkedList<GraphViewData> data = new LinkedList<GraphViewData>();
        for (GrowthHeightData growthData : dataFactory.getWeight50Percent()) {
            int daysOld = growthData.getDaysOld();
            double value = growthData.getValue(growthWeightUnitType, babyGender);
            data.add(new GraphViewData(daysOld, value));
        }

        GraphViewSeries newSeries = new GraphViewSeries("50th percentile", Color.parseColor("#ff8e6945"), data
                .toArray(new GraphViewData[data.size()]));
        return newSeries;
    }

    /**
     * Same construction, with the 75th percentile legend and colour.
     */
    private GraphViewSeries createWeight75PercentSeries(GrowthLengthUnitType growthWeightUnitType, BabyGender babyGender) {
        LinkedList<GraphViewData> data = new LinkedList<GraphViewData>();
        for (GrowthHeightData growthData : dataFactory.getWeight75Percent()) {
            int daysOld = growthData.getDaysOld();
            double value = growthData.getValue(growthWeightUnitType, babyGender);
            data.add(new GraphViewData(daysOld, value));
        }

        GraphViewSeries newSeries = new GraphViewSeries("75th percentile", Color.parseColor("#ff660066"), data
                .toArray(new GraphViewData[data.size()]));
        return newSeries;
    }

    /**
     * Same construction, with the 95th percentile legend and colour; the colours match those of
     * the head graph for the same percentiles.
     */
    private GraphViewSeries createWeight95PercentSeries(GrowthLengthUnitType growthWeightUnitType, BabyGender babyGender) {
        LinkedList<GraphViewData> data = new LinkedList<GraphViewData>();
        for (GrowthHeightData growthData : dataFactory.getWeight95Percent()) {
            int daysOld = growthData.getDaysOld();
            double value = growthData.getValue(growthWeightUnitType, babyGender);
            data.add(new GraphViewData(daysOld, value));
        }

        GraphViewSeries newSeries = new GraphViewSeries("95th percentile", Color.parseColor("#fffbab5a"), data
                .toArray(new GraphViewData[data.size()]));
        return newSeries;
    }

}
