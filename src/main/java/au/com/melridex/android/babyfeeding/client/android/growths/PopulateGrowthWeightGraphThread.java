/*
 * Builds a weight-for-age chart for the primary baby on a background thread and hands it to the UI
 * thread for display. run() reads the chosen weight unit once and passes it, with the baby's
 * gender, to each series builder, so the reference curves, the today marker, the recorded weights
 * and the vertical labels share one unit. Five percentile curves come from the reference tables, a
 * vertical line marks the baby's current age, and recorded weights are plotted against age in
 * days. All series and labels are set on the graph first; only then is it attached to the layout
 * and the title set, through runOnUiThread.
 */
package au.com.melridex.android.babyfeeding.client.android.growths;

import android.graphics.Color;
import android.widget.LinearLayout;

import au.com.melridex.android.babyfeeding.baby.Baby;
import au.com.melridex.android.babyfeeding.baby.BabyGender;
import au.com.melridex.android.babyfeeding.baby.BabyRegistry;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.growth.GrowthRecord;
import au.com.melridex.android.babyfeeding.growth.GrowthWeightData;
import au.com.melridex.android.babyfeeding.growth.GrowthWeightDataFactory;
import au.com.melridex.android.babyfeeding.growth.GrowthWeightUnitType;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import com.elbevio.graphview.GraphView;
import com.elbevio.graphview.LineGraphView;

import java.util.LinkedList;

import org.joda.time.DateTime;

public class PopulateGrowthWeightGraphThread extends Thread {

    /**
     * Owning activity: source of the growth records, the layout container and the title view, and
     * the target of runOnUiThread.
     */
    private final GraphActivity activity;
    /**
     * Populated on this worker thread, then attached to the activity's layout from the UI thread
     * at the end of run().
     */
    private final LineGraphView graphView;
    private BabyRegistry babyRegistry;
    private ApplicationPropertiesRegistry registry;
    private GrowthWeightDataFactory growthWeightDataFactory;

    public PopulateGrowthWeightGraphThread(final GraphActivity activity, LineGraphView graphView) {
        this.activity = activity;
        this.graphView = graphView;

        // The registries and the reference-data factory are created from the activity on whichever
        // thread constructs this object, not inside run().
        babyRegistry = new BabyRegistryImpl(activity);
        registry = new ApplicationPropertiesRegistryImpl(activity);
        growthWeightDataFactory = new GrowthWeightDataFactory(activity);
    }

    @Override
    public void run() {
        // Filled by createRealData with one point per usable growth record; it exists only to feed
        // that call.
        LinkedList<GraphView.GraphViewData> graphData = new LinkedList<GraphView.GraphViewData>();

        // The primary baby supplies the gender that selects each curve's values and the birth
        // reference used to turn dates into day offsets.
        final Baby baby = babyRegistry.getPrimary();

        // Read once so that every series and the vertical labels use the same unit.
        GrowthWeightUnitType weightType = registry.loadGrowthWeightUnitType();

        // Series are added in a fixed order: the five percentile curves from lowest to highest,
        // then the Today marker, then the baby's own weights if there are any.
        graphView.addSeries(createWeight5PercentSeries(weightType, baby.getGender()));
        graphView.addSeries(createWeight25PercentSeries(weightType, baby.getGender()));
        graphView.addSeries(createWeight50PercentSeries(weightType, baby.getGender()));
        graphView.addSeries(createWeight75PercentSeries(weightType, baby.getGender()));
        graphView.addSeries(createWeight95PercentSeries(weightType, baby.getGender()));
        graphView.addSeries(createNowSeries(weightType, baby));

        // createRealData returns null when no record has a positive weight, and then no series for
        // the baby is added.
        GraphView.GraphViewSeries realdataSeries = createRealData(graphData, baby, weightType);
        if(realdataSeries!=null)
            graphView.addSeries(realdataSeries);

        createVerticalLabels(weightType);
        // Horizontal labels are fixed strings and depend neither on the unit nor on the data.
        graphView.setHorizontalLabels(new String[] {"0", "5months", "10", "15", "20", "25", "30", "35"});

        // Android views may only be changed on the UI thread, so attaching the graph and setting
        // the title are posted there after every series is in place.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final LinearLayout layout = (LinearLayout) activity.findViewById(R.graphs.theGraph);
                // Clearing the container first leaves only this graph in it, whatever was shown
                // there before.
                layout.removeAllViews();
                layout.addView(graphView);
                activity.getTitleView().setText(baby.getGender().getLabel() + " weight-to-age percentiles ("+ registry.getGrowthChartStandardType().getLabel() +")");
            }
        });
    }

    /**
     * Picks the y-axis labels from top to bottom: G gives ten labels from 18kg down to 0 in steps
     * of 2kg; every other unit falls to the default and gives fourteen labels from 650oz down to 0
     * in steps of 50oz.
     */
    private void createVerticalLabels(GrowthWeightUnitType weightType) {
        String[] verticleLabels;

        switch (weightType) {
            case G:
                verticleLabels = new String[] {"18kg", "16kg", "14kg", "12kg", "10kg", "8kg", "6kg", "4kg", "2kg", "0"};
                break;
            default:
                verticleLabels = new String[] {"650oz", "600oz", "550oz", "500oz", "450oz", "400oz", "350oz", "300oz", "250oz", "200oz", "150oz", "100oz", "50oz", "0"};
                break;
        }

        graphView.setVerticalLabels(verticleLabels);
    }

    /**
     * Converts each growth record into a point of (days since birth, weight in the chosen unit)
     * and appends it to graphData in the order the activity returns the records.
     */
    private GraphView.GraphViewSeries createRealData(LinkedList<GraphView.GraphViewData> graphData, Baby baby, GrowthWeightUnitType weightType) {
        for (GrowthRecord growthRecord : activity.getGrowthRecords()) {
            int daysOld = baby.getDaysOld(new DateTime(growthRecord.getMeasurementTime()));
            // A measurement dated before the birth date gives a negative age and is clamped to day
            // 0; for example, a record three days before birth gives -3 and is plotted at 0.
            if(daysOld < 0) daysOld = 0;

            double weightAtDayValue = growthRecord.getWeight(weightType).doubleValue();
            // Records with a weight of zero or less are left out of the plot.
            if(weightAtDayValue > 0)
                graphData.add(new GraphView.GraphViewData(daysOld,weightAtDayValue));
        }

        // Returning null rather than an empty series lets run() skip adding it.
        if(graphData.isEmpty())
            return null;

        GraphView.GraphViewSeries renderedGrowthData = new GraphView.GraphViewSeries("Babys Weight",  Integer.valueOf(Color.parseColor("#ffff0000")), graphData.toArray(new GraphView.GraphViewData[graphData.size()]));
        return renderedGrowthData;
    }

    /**
     * Builds a two-point vertical line at the baby's age today, running from 0 up to a fixed cap:
     * 18000 for G and 650 for any other unit, the latter equal to the top ounce label.
     */
    private GraphView.GraphViewSeries createNowSeries(GrowthWeightUnitType weightType, Baby baby) {
        int todayDaysOld = baby.getDaysOld(new DateTime());

        int maxWeight;
        switch (weightType){
            case G: maxWeight = 18000; break;
            default: maxWeight = 650;break;
        }

        LinkedList<GraphView.GraphViewData> graphData = new LinkedList<GraphView.GraphViewData>();
        graphData.add(new GraphView.GraphViewData(todayDaysOld,0));
        graphData.add(new GraphView.GraphViewData(todayDaysOld,maxWeight));
        GraphView.GraphViewSeries series = new GraphView.GraphViewSeries("Today", Integer.valueOf(Color.GREEN), graphData.toArray(new GraphView.GraphViewData[graphData.size()]));
        return series;
    }

    /**
     * Turns the factory's 5th-percentile table into a series: each entry's day offset is the x
     * value, and its value for the given unit and gender is the y value. The next four builders
     * follow the same pattern, each with its own table, label and colour.
     */
    private GraphView.GraphViewSeries createWeight5PercentSeries(GrowthWeightUnitType weightType, BabyGender babyGender) {
        LinkedList<GraphView.GraphViewData> graphData = new LinkedList<GraphView.GraphViewData>();
        for (GrowthWeightData data : growthWeightDataFactory.getWeightFivePercent()) {
            int daysOld = data.getDaysOld();
            graphData.add(new GraphView.GraphViewData(daysOld,data.getValue(weightType, babyGender)));
        }

        GraphView.GraphViewSeries series = new GraphView.GraphViewSeries("5th percentile", Integer.valueOf(Color.parseColor("#ff66ccff")), graphData.toArray(new GraphView.GraphViewData[graphData.size()]));
        return series;
    }

    private GraphView.GraphViewSeries createWeight25PercentSeries(GrowthWeightUnitType weightType, BabyGender babyGender) {
        LinkedList<GraphView.GraphViewData> graphData = new LinkedList<GraphView.GraphViewData>();
        for (GrowthWeightData data : growthWeightDataFactory.getWeight25Percent()) {
            int daysOld = data.getDaysOld();
            graphData.add(new GraphView.GraphViewData(daysOld,data.getValue(weightType, babyGender)));
        }

        GraphView.GraphViewSeries series = new GraphView.GraphViewSeries("25th percentile", Integer.valueOf(Color.parseColor("#ff66b480")), graphData.toArray(new GraphView.GraphViewData[graphData.size()]));
        return series;
    }

    private GraphView.GraphViewSeries createWeight50PercentSeries(GrowthWeightUnitType weightType, BabyGender babyGender) {
        LinkedList<GraphView.GraphViewData> graphData = new LinkedList<GraphView.GraphViewData>();
        for (GrowthWeightData data : growthWeightDataFactory.getWeight50Percent()) {
            int daysOld = data.getDaysOld();
            graphData.add(new GraphView.GraphViewData(daysOld,data.getValue(weightType, babyGender)));
        }

        GraphView.GraphViewSeries series = new GraphView.GraphViewSeries("50th percentile", Integer.valueOf(Color.parseColor("#ff8e6945")), graphData.toArray(new GraphView.GraphViewData[graphData.size()]));
        return series;
    }

    private GraphView.GraphViewSeries createWeight75PercentSeries(GrowthWeightUnitType weightType, BabyGender babyGender) {
        LinkedList<GraphView.GraphViewData> graphData = new LinkedList<GraphView.GraphViewData>();
        for (GrowthWeightData data : growthWeightDataFactory.getWeight75Percent()) {
            int daysOld = data.getDaysOld();
            graphData.add(new GraphView.GraphViewData(daysOld,data.getValue(weightType, babyGender)));
        }

        GraphView.GraphViewSeries series = new GraphView.GraphViewSeries("75th percentile", Integer.valueOf(Color.parseColor("#ff660066")), graphData.toArray(new GraphView.GraphViewData[graphData.size()]));
        return series;
    }

    /**
     * Uses the factory's 95th-percentile table, which gives the top reference curve added in
     * run().
     */
    private GraphView.GraphViewSeries createWeight95PercentSeries(GrowthWeightUnitType weightType, BabyGender babyGender) {
        LinkedList<GraphView.GraphViewData> graphData = new LinkedList<GraphView.GraphViewData>();
        for (GrowthWeightData data : growthWeightDataFactory.getWeightNinetyFivePercent()) {
            int daysOld = data.getDaysOld();
            graphData.add(new GraphView.GraphViewData(daysOld,data.getValue(weightType, babyGender)));
        }

        GraphView.GraphViewSeries series = new GraphView.GraphViewSeries("95th percentile", Integer.valueOf(Color.parseColor("#fffbab5a")), graphData.toArray(new GraphView.GraphViewData[graphData.size()]));
        return series;
    }
}
