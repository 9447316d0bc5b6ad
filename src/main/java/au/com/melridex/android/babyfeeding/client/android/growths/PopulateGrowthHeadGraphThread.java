/*
 * Plots head-circumference percentile curves, a marker for the baby's current age and the baby's
 * own head measurements on one line graph, with age in days on the x axis. run() does the work off
 * the UI thread: it loads the primary baby, the preferred length unit and the reference tables,
 * adds each series and the axis labels to the graph view, and then posts a Runnable that puts the
 * graph into the layout and sets the title. The unit is read once at the start and passed to every
 * builder, so the axis bounds, the today line and all plotted values use the same unit.
 */
package au.com.melridex.android.babyfeeding.client.android.growths;

import android.graphics.Color;
import android.widget.LinearLayout;

import au.com.melridex.android.babyfeeding.baby.Baby;
import au.com.melridex.android.babyfeeding.baby.BabyGender;
import au.com.melridex.android.babyfeeding.baby.BabyRegistry;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.growth.GrowthHeadData;
import au.com.melridex.android.babyfeeding.growth.GrowthHeadDataFactory;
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

public class PopulateGrowthHeadGraphThread extends Thread {

    private final GraphActivity activity;
    private final LineGraphView graphView;
    /**
     * The constructor builds the registries and the table factory from the activity; registry is
     * read again later from the UI-thread Runnable for the chart standard label.
     */
    private BabyRegistry babyRegistry;
    private GrowthHeadDataFactory factory;
    private ApplicationPropertiesRegistry registry;

    public PopulateGrowthHeadGraphThread(GraphActivity activity, LineGraphView graphView) {
        this.activity = activity;
        this.graphView = graphView;
        this.babyRegistry = new BabyRegistryImpl(activity);
        this.registry = new ApplicationPropertiesRegistryImpl(activity);
        this.factory = new GrowthHeadDataFactory(activity);
    }

    /**
     * Every series and label is set on graphView before the UI Runnable attaches it, so the view
     * is fully populated when it joins the layout; realData starts empty and createRealData fills
     * it.
     */
    public void run() {
        LinkedList<GraphViewData> realData = new LinkedList<GraphViewData>();
        // Declared final because the anonymous Runnable below reads the baby's gender for the
        // title.
        final Baby baby = babyRegistry.getPrimary();
        GrowthLengthUnitType growthLengthUnitType = registry.loadGrowthLengthUnitType();

        // The five percentile curves are added first, then the today line, then the baby's own
        // measurements if any exist.
        graphView.addSeries(createWeight5PercentSeries(growthLengthUnitType, baby.getGender()));
        graphView.addSeries(createWeight25PercentSeries(growthLengthUnitType, baby.getGender()));
        graphView.addSeries(createWeight50PercentSeries(growthLengthUnitType, baby.getGender()));
        graphView.addSeries(createWeight75PercentSeries(growthLengthUnitType, baby.getGender()));
        graphView.addSeries(createWeight95PercentSeries(growthLengthUnitType, baby.getGender()));
        graphView.addSeries(createNowSeries(growthLengthUnitType, baby));

        // A null result means no record had a positive head value; the chart then shows only the
        // reference curves and the today line.
        GraphViewSeries babysGrowth = createRealData(realData, baby, growthLengthUnitType);
        if (babysGrowth != null) {
            graphView.addSeries(babysGrowth);
        }

        createVerticalLabels(growthLengthUnitType);
        graphView.setHorizontalLabels(new String[] { "0", "5months", "10", "15", "20", "25", "30", "35" });

        // Layout and title changes must run on the UI thread, so they are posted rather than done
        // directly in run().
        activity.runOnUiThread(new Runnable() {
            public void run() {
                LinearLayout layout = (LinearLayout) activity.findViewById(R.graphs.theGraph);
                // Clearing the container first leaves the graph as its only child, replacing
                // whatever was shown there before.
                layout.removeAllViews();
                layout.addView(graphView);

                activity.getTitleView().setText(baby.getGender().getLabel() + " head-circumference percentiles (" +  registry.getGrowthChartStandardType().getLabel() +")");
            }
        });
    }

    /**
     * The labels run from the top of the axis downward and match the manual bounds: in centimetres
     * there are 12 labels from 52 to 30 in steps of 2, and in inches 10 labels from 21 to 12 in
     * steps of 1.
     */
    private void createVerticalLabels(GrowthLengthUnitType growthLengthUnitType) {
        String[] labels = null;
        switch (growthLengthUnitType) {
            case CM:
                labels = new String[] { "52cm", "50cm", "48cm", "46cm", "44cm", "42cm", "40cm", "38cm", "36cm", "34cm", "32cm", "30cm" };
                graphView.setManualYAxisBounds(52, 30);
                break;
            // Any unit other than CM takes the inch branch.
            default:
                labels = new String[] { "21in", "20in", "19in", "18in", "17in", "16in", "15in", "14in", "13in", "12in" };
                graphView.setManualYAxisBounds(21, 12);
        }
        graphView.setVerticalLabels(labels);
    }

    /**
     * Turns each growth record into a point of (age in days at measurement, head value in the
     * chosen unit), appending to the caller's realData list in the order the activity returns the
     * records.
     */
    private GraphViewSeries createRealData(LinkedList<GraphViewData> realData, Baby baby,
            GrowthLengthUnitType growthLengthUnitType) {
        for (GrowthRecord growthRecord : activity.getGrowthRecords()) {
            int daysOld = baby.getDaysOld(new DateTime(growthRecord.getMeasurementTime()));

            // A measurement dated before the baby's reference date gives a negative age, which is
            // clamped to day 0 so the point still appears at the left edge; for example, -3 days
            // with 35.0 becomes (0, 35.0).
            if ( daysOld < 0 ) {
                daysOld = 0;
            }

            double value = growthRecord.getHead(growthLengthUnitType).doubleValue();
            // Records whose head value is zero or less are skipped, so a record that holds only
            // other measurements adds no point.
            if ( value > 0 ) {
                realData.add(new GraphViewData(daysOld, value));
            }
        }

        // Returning null rather than an empty series lets run() leave the measurement series off
        // the graph.
        if ( realData.isEmpty() ) {
            return null;
        }

        GraphViewSeries babysGrowth =  new GraphViewSeries("Babys Growth", Color.parseColor("#ffff0000"), realData
            .toArray(new GraphViewData[realData.size()]));
        return babysGrowth;
    }

    /**
     * Draws a vertical line at today's age by joining two points with the same x, one at the
     * bottom and one at the top of the y range; for a 120-day-old baby in centimetres these are
     * (120, 30) and (120, 52).
     */
    private GraphViewSeries createNowSeries(GrowthLengthUnitType growthLengthUnitType, Baby baby) {
        int daysOld = baby.getDaysOld(new DateTime());
        int minWeight = 0;
        int maxWeight = 0;

        // These limits repeat the axis bounds in createVerticalLabels and must stay in step with
        // them, or the line will no longer span the full axis.
        switch (growthLengthUnitType) {
            case CM:
                minWeight = 30;
                maxWeight = 52;
                break;
            default:
                minWeight = 12;
                maxWeight = 21;

        }

        LinkedList<GraphViewData> todayData = new LinkedList<GraphViewData>();
        todayData.add(new GraphViewData(daysOld, minWeight));
        todayData.add(new GraphViewData(daysOld, maxWeight));
        GraphViewSeries todaySeries = new GraphViewSeries("Today", Color.GREEN, todayData
            .toArray(new GraphViewData[todayData.size()]));

        return todaySeries;
    }

    /**
     * Walks one reference table from the factory, taking x from each row's day count and y from
     * its value for the current unit and the baby's gender; the five percentile builders differ
     * only in table, legend text and colour.
     */
    private GraphViewSeries createWeight5PercentSeries(GrowthLengthUnitType growthLengthUnitType, BabyGender babyGender) {
        LinkedList<GraphViewData> data = new LinkedList<GraphViewData>();
        for (GrowthHeadData growthData : factory.getHead5Percent()) {
            int daysOld = growthData.getDaysOld();
            double value = growthData.getValue(growthLengthUnitType, babyGender);
            data.add(new GraphViewData(daysOld, value));
        }

        GraphViewSeries newSeries =  new GraphViewSeries("5th percentile", Color.parseColor("#ff66ccff"), data
            .toArray(new GraphViewData[data.size()]));
        return newSeries;
    }

    /**
     * Built the same way as the 5th percentile series, from the factory's 25th percentile head
     * list.
     */
    private GraphViewSeries createWeight25PercentSeries(GrowthLengthUnitType growthLengthUnitType, BabyGender babyGender) {
        LinkedList<GraphViewData> data = new LinkedList<GraphViewData>();
        for (GrowthHeadData growthData : factory.getHead25Percent()) {
            int daysOld = growthData.getDaysOld();
            double value = growthData.getValue(growthLengthUnitType, babyGender);
            data.add(new GraphViewData(daysOld, value));
        }

        GraphViewSeries newSeries =  new GraphViewSeries("25th percentile", Color.parseColor("#ff66b480"), data
            .toArray(new GraphViewData[data.size()]));
        return newSeries;
    }

    /**
     * Built the same way, from the 50th percentile head list.
     */
    private GraphViewSeries createWeight50PercentSeries(GrowthLengthUnitType growthLengthUnitType, BabyGender babyGender) {
        LinkedList<GraphViewData> data = new LinkedList<GraphViewData>();
        for (GrowthHeadData growthData : factory.getHead50Percent()) {
            int daysOld = growthData.getDaysOld();
            double value = growthData.getValue(growthLengthUnitType, babyGender);
            data.add(new GraphViewData(daysOld, value));
        }

        GraphViewSeries newSeries =  new GraphViewSeries("50th percentile", Color.parseColor("#ff8e6945"), data
            .toArray(new GraphViewData[data.size()]));
        return newSeries;
    }

    /**
     * Built the same way, from the 75th percentile head list.
     */
    private GraphViewSeries createWeight75PercentSeries(GrowthLengthUnitType growthLengthUnitType, BabyGender babyGender) {
        LinkedList<GraphViewData> data = new LinkedList<GraphViewData>();
        for (GrowthHeadData growthData : factory.getHead75Percent()) {
            int daysOld = growthData.getDaysOld();
            double value = growthData.getValue(growthLengthUnitType, babyGender);
            data.add(new GraphViewData(daysOld, value));
        }

        GraphViewSeries newSeries =  new GraphViewSeries("75th percentile", Color.parseColor("#ff660066"), data
            .toArray(new GraphViewData[data.size()]));
        return newSeries;
    }

    /**
     * Built the same way, from the 95th percentile head list; the colours match those used by the
     * height graph for the same percentiles.
     */
    private GraphViewSeries createWeight95PercentSeries(GrowthLengthUnitType growthLengthUnitType, BabyGender babyGender) {
        LinkedList<GraphViewData> data = new LinkedList<GraphViewData>();
        for (GrowthHeadData growthData : factory.getHead95Percent()) {
            int daysOld = growthData.getDaysOld();
            double value = growthData.getValue(growthLengthUnitType, babyGender);
            data.add(new GraphViewData(daysOld, value));
        }

        GraphViewSeries newSeries =  new GraphViewSeries("95th percentile", Color.parseColor("#fffbab5a"), data
            .toArray(new GraphViewData[data.size()]));
        return newSeries;
    }

}
