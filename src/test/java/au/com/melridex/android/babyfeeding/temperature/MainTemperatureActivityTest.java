/*
 * Drives the temperature screens under Robolectric. It saves readings through the new-reading
 * form, then checks how the main list shows them with their band labels, colours and summary
 * lines. It also opens the edit form from a row's note dialog and saves a changed value. A value
 * that is not a number is refused. The service is used to check what was actually stored.
 */
package au.com.melridex.android.babyfeeding.temperature;

import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.waitFor;
import static au.com.melridex.android.babyfeeding.client.android.HealthScreenTests.click;
import static au.com.melridex.android.babyfeeding.client.android.HealthScreenTests.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.AppThreads;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTemperatureActivityTest {

    /**
     * The service reads the stored readings directly, apart from what the screens display.
     */
    private final TemperatureRecordsService service = new TemperatureRecordsService(RuntimeEnvironment.getApplication());

    /**
     * The screens start background work through AppThreads. Waiting for it after each test stops
     * that work from running into the next test.
     */
    @After
    public void waitForThreads() throws InterruptedException {
        AppThreads.await();
    }

    @Test
    public void readingsAreBandedByValueAndEditedFromTheirRow() throws InterruptedException {
        RecordNewTemperatureActivity first = Robolectric.buildActivity(RecordNewTemperatureActivity.class).setup().get();
        // The unit row is tapped on the first form only. Both readings are later shown in °C.
        tapRow(first.findViewById(R.id.temperature_record_unit));
        record(first, "37.2");
        record(Robolectric.buildActivity(RecordNewTemperatureActivity.class).setup().get(), "39.5");

        MainTemperatureActivity main = Robolectric.buildActivity(MainTemperatureActivity.class).setup().get();
        ListView history = (ListView) main.findViewById(R.id.main_temperature_history);
        // The list fills after the activity is set up, so the test waits until the adapter holds
        // both readings before building rows.
        waitFor(() -> history.getAdapter().getCount() == 2);
        // Row 0 holds 39.5, the reading entered second, and row 1 holds 37.2.
        View serious = history.getAdapter().getView(0, null, history);
        View normal = history.getAdapter().getView(1, null, history);
        assertEquals("39.5\u00B0C Very high", text(serious, R.id.temperature_row_value) + " " + text(serious, R.id.temperature_row_band));
        assertEquals("37.2\u00B0C Normal", text(normal, R.id.temperature_row_value) + " " + text(normal, R.id.temperature_row_band));
        // Each band has its own colour, so a very high reading and a normal one must be painted
        // differently.
        assertNotEquals(color(serious), color(normal));
        assertEquals("Latest: 39.5\u00B0C (Very high)", ((TextView) main.findViewById(R.id.main_temperature_latest)).getText().toString());
        assertEquals("2 readings in all", ((TextView) main.findViewById(R.id.main_temperature_count)).getText().toString());

        // Clicking a row's note opens a dialog, and its neutral button starts the edit screen.
        normal.findViewById(R.id.temperature_row_note).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The looper is run until idle, so that the posted start of the edit activity happens
        // before its intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The edit activity is built from the intent the main screen tried to start, so it
        // receives the chosen reading.
        EditTemperatureActivity edit = Robolectric.buildActivity(EditTemperatureActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("37.2", ((FlattendEditText) edit.findViewById(R.id.temperature_record_value)).getText());
        record(edit, "38");
        List<TemperatureRecord> records = service.getAll();
        // Index 1 of the service's list is the edited reading. It now shows one decimal place, and
        // 38.0 falls in the warming band.
        assertEquals("38.0\u00B0C", records.get(1).getTemperature().getLabel());
        assertTrue(records.get(1).getTemperature().isWarming());
    }

    @Test
    public void readingThatIsNotANumberIsRefused() {
        // A non-numeric value must show the number-required toast, leave the form open and store
        // nothing.
        RecordNewTemperatureActivity activity = Robolectric.buildActivity(RecordNewTemperatureActivity.class).setup().get();
        ((FlattendEditText) activity.findViewById(R.id.temperature_record_value)).setText("hot");
        click(activity.findViewById(R.id.temperature_record_buttons).findViewById(R.id.dialog_two_buttons_right));

        assertEquals(activity.getString(R.string.temperature_numberRequired), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, service.getCount());
    }

    /**
     * Types a value and presses the right button of the form's two-button bar. The check that the
     * form is finishing confirms the value was accepted and saved.
     */
    private static void record(Activity form, String value) {
        ((FlattendEditText) form.findViewById(R.id.temperature_record_value)).setText(value);
        click(form.findViewById(R.id.temperature_record_buttons).findViewById(R.id.dialog_two_buttons_right));
        assertTrue(form.isFinishing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The band view's background must be a ColorDrawable, otherwise the cast throws. The colour is
     * used to tell bands apart.
     */
    private static int color(View row) {
        return ((ColorDrawable) row.findViewById(R.id.temperature_row_band).getBackground()).getColor();
    }
}
