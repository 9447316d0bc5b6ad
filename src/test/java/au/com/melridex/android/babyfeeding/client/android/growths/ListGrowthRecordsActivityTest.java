/*
 * Checks the growth screens. Records entered through the add dialog in metric units are listed
 * newest first and redrawn in imperial after the unit settings change. The weight chart must draw
 * its other circles before the baby's own points. Unit settings and the baby profile are written
 * through their registries before the screens read them. The chart is inspected by drawing it onto
 * a canvas that records each circle's paint colour.
 */
package au.com.melridex.android.babyfeeding.client.android.growths;

import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.waitFor;
import static au.com.melridex.android.babyfeeding.client.android.HealthScreenTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.AppThreads;
import au.com.melridex.android.babyfeeding.baby.BabyDateOfBirth;
import au.com.melridex.android.babyfeeding.baby.BabyGender;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.growth.GrowthLengthUnitType;
import au.com.melridex.android.babyfeeding.growth.GrowthRecord;
import au.com.melridex.android.babyfeeding.growth.GrowthWeightUnitType;
import au.com.melridex.android.babyfeeding.growth.GrowthsService;
import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListGrowthRecordsActivityTest {

    /**
     * Writes the unit settings that the list screen reads when it formats rows.
     */
    private final ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(RuntimeEnvironment.getApplication());

    /**
     * Awaits AppThreads after each test, so background work started by a screen has finished
     * before the next test begins.
     */
    @After
    public void waitForThreads() throws InterruptedException {
        AppThreads.await();
    }

    @Test
    public void metricMeasurementsAreShownInImperialAfterSwitchingUnits() throws InterruptedException {
        registry.saveWeightUnitType(SolidsMeasurementType.METRIC);
        registry.saveGrowthLengthUnitType(GrowthLengthUnitType.CM);
        ActivityController<ListGrowthRecordsActivity> controller = Robolectric.buildActivity(ListGrowthRecordsActivity.class).setup();
        ListGrowthRecordsActivity activity = controller.get();
        ListView history = (ListView) activity.findViewById(R.id.list_growth_records_history);
        measure(activity, "3", "450", "50");
        waitFor(() -> history.getAdapter().getCount() == 1);
        measure(activity, "4", "200", "55");
        waitFor(() -> history.getAdapter().getCount() == 2);
        // Rows are newest first, so the second entry (4 kg 200 g, 55 cm) is at position 0.
        assertEquals("Weight 4kg 200g|Height 55cm", row(history, 0));

        registry.saveWeightUnitType(SolidsMeasurementType.IMPERIAL);
        registry.saveGrowthLengthUnitType(GrowthLengthUnitType.INCH);
        // Pausing and resuming makes the list reload and format its rows with the new units.
        controller.pause().resume();
        // 3 kg 450 g is 3450 g, about 7.606 lb, that is 7 lb plus 0.606 × 16 ≈ 9.70 oz; 50 cm ÷
        // 2.54 ≈ 19.69 in.
        waitFor(() -> row(history, 1).equals("Weight 7lb 9.70oz|Height 19.69in"));
        // 4200 g is about 9.259 lb, so 9 lb plus 0.259 × 16 ≈ 4.15 oz; 55 cm ÷ 2.54 ≈ 21.65 in.
        assertEquals("Weight 9lb 4.15oz|Height 21.65in", row(history, 0));
    }

    @Test
    public void weightChartPlotsTheBabysPointsOverThePercentileCurves() throws InterruptedException {
        // A female baby born 60 days ago, so the two records fall at ages of about 30 and 60 days.
        new BabyRegistryImpl(RuntimeEnvironment.getApplication()).update(null, "Ava", new BabyDateOfBirth(new DateTime().minusDays(60).toDate()), BabyGender.FEMALE);
        GrowthsService service = new GrowthsService(RuntimeEnvironment.getApplication());
        service.create(record(new DateTime().minusDays(30).toDate(), "4000"));
        service.create(record(new Date(), "5000"));

        GraphActivity activity = Robolectric.buildActivity(GraphActivity.class).setup().get();
        LinearLayout graphs = (LinearLayout) activity.findViewById(R.graphs.theGraph);
        waitFor(() -> graphs.getChildCount() == 1);
        assertTrue(activity.getTitleView().getText().toString().endsWith("weight-to-age percentiles (CDC)"));

        View graph = graphs.getChildAt(0);
        // The graph is not attached to a window, so it is measured and laid out by hand at 480 ×
        // 400, matching the bitmap it is drawn on.
        graph.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        graph.layout(0, 0, 480, 400);
        List<Integer> points = new ArrayList<>();
        // Only drawCircle is overridden: every other drawing call reaches the bitmap, while each
        // circle's colour is collected in draw order.
        graph.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                points.add(paint.getColor());
            }
        });
        int firstBabyPoint = points.indexOf(Color.parseColor("#ffff0000"));
        // Exactly two circles run from the first one in the baby's colour to the end, one per
        // record, so the baby's points are drawn last.
        assertEquals(2, points.size() - firstBabyPoint);
        // One colour must occur somewhere past the first circle, and the last circle of the other
        // colour must come before the baby's points.
        assertTrue(points.lastIndexOf(Color.parseColor("#ff66ccff")) > 0 && points.lastIndexOf(Color.parseColor("#fffbab5a")) < firstBabyPoint);
    }

    /**
     * Builds a weight record in grams; height and head are zero, and lengths are in centimetres.
     */
    private static GrowthRecord record(Date time, String grams) {
        GrowthRecord record = new GrowthRecord();
        record.setMeasurementTime(time);
        record.setWeight(new BigDecimal(grams));
        record.setHeight(BigDecimal.ZERO);
        record.setHead(BigDecimal.ZERO);
        record.setGrowthWeightUnitType(GrowthWeightUnitType.G);
        record.setLengthUnitType(GrowthLengthUnitType.CM);
        return record;
    }

    /**
     * Kilograms and grams go into the weight's major and minor fields. The dialog having closed
     * after the save shows the entry was accepted.
     */
    private static void measure(ListGrowthRecordsActivity activity, String kilograms, String grams, String centimetres) {
        click(activity.findViewById(R.id.list_growth_records_add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((FlattendEditText) dialog.findViewById(R.id.dialog_edit_measurement_weight_major)).setText(kilograms);
        ((FlattendEditText) dialog.findViewById(R.id.dialog_edit_measurement_weight_minor)).setText(grams);
        ((FlattendEditText) dialog.findViewById(R.id.dialog_edit_measurement_height)).setText(centimetres);
        click(dialog.findViewById(R.id.dialog_two_buttons_right));
        assertFalse(dialog.isShowing());
    }

    /**
     * Joins the weight and height texts with "|" so one assertion compares both.
     */
    private static String row(ListView history, int position) {
        View row = history.getAdapter().getView(position, null, history);
        return ((TextView) row.findViewById(R.id.growth_records_row_weight)).getText() + "|" + ((TextView) row.findViewById(R.id.growth_records_row_height)).getText();
    }
}
