/*
 * Drives the pumping screen. It records pumpings through the side buttons' quantity dialog,
 * including one back-dated with the date and time pickers, and it runs a timed pumping with its
 * notification and timer service until stopped. It also checks that an empty quantity is refused,
 * edits a pumping from its row, and opens the record dialog as a widget would. Before each test
 * the timer service's static started flag is reset, metric units are set and the activity is
 * built. The public helpers let other tests click flattened buttons and wait for a specific
 * started activity or service.
 */
package au.com.melridex.android.babyfeeding.client.android.pumpings;

import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.UpdateMainPumpingsTimerService;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.pumping.PumpingMeasurementType;
import au.com.melridex.android.babyfeeding.pumping.PumpingQuantity;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingSide;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainPumpingsActivityTest {

    /**
     * The service reads pumpings straight from storage so the asserts can compare them with what
     * the screen lists.
     */
    private final PumpingsService service = new PumpingsService(RuntimeEnvironment.getApplication());
    /**
     * Rebuilt in setup, and rebuilt again inside a test when data is created before the screen
     * should load it.
     */
    private MainPumpingsActivity activity;

    @Before
    public void openScreen() {
        // The flag is static, so it is cleared so that an earlier test's timer cannot make this
        // one look already running.
        UpdateMainPumpingsTimerService.started = false;
        new ApplicationPropertiesRegistryImpl(RuntimeEnvironment.getApplication()).saveBottleMeasurementType(BottleMeasurementType.METRIC);
        activity = Robolectric.buildActivity(MainPumpingsActivity.class).setup().get();
    }

    @Test
    public void pumpingsRecordedNowAndAtAnEarlierTimeAreBothListed() throws InterruptedException {
        click(activity.findViewById(R.id.main_pumpings_left));
        // The right button saves a 90 ml pumping at the current time.
        record(ShadowDialog.getLatestDialog(), "90", R.id.dialog_two_buttons_right);

        Calendar earlier = Calendar.getInstance();
        // The target is three hours back, which can fall on the previous day; that is why the date
        // is set as well as the time.
        earlier.add(Calendar.HOUR_OF_DAY, -3);
        // A long click on a side opens the same dialog with a time row, so the pumping can be
        // back-dated.
        activity.findViewById(R.id.main_pumpings_right).findViewById(R.id.flattened_button).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.new_pumping_time).findViewById(R.id.flattened_row_title_text).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(earlier.get(Calendar.YEAR), earlier.get(Calendar.MONTH), earlier.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date picker queues the time picker, so the looper is idled before that
        // dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE));
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saves on the original dialog, which still holds the chosen time.
        record(dialog, "70", R.id.dialog_two_buttons_right);

        List<PumpingRecord> records = service.getAll();
        assertEquals(2, records.size());
        // getAll returns the pumping recorded now first and the back-dated one second.
        assertEquals(PumpingSide.LEFT, records.get(0).getPumpingSide());
        assertEquals("90ml", records.get(0).getPumpingQuantity().getLabel());
        assertEquals(PumpingSide.RIGHT, records.get(1).getPumpingSide());
        // The pickers work to the minute, so seconds and milliseconds are zeroed before comparing;
        // for example 14:37:52.345 becomes 14:37:00.000.
        earlier.set(Calendar.SECOND, 0);
        earlier.set(Calendar.MILLISECOND, 0);
        assertEquals(earlier.getTime(), records.get(1).getPumpingTime());
        ListView history = (ListView) activity.findViewById(R.id.main_pumpings_history);
        waitFor(() -> history.getAdapter().getCount() == 2);
        assertEquals(records.get(0).getId(), ((PumpingRecord) history.getAdapter().getItem(0)).getId());
    }

    @Test
    public void timedPumpingRunsOnScreenUntilStopped() throws Exception {
        click(activity.findViewById(R.id.main_pumpings_left));
        // The left button of the dialog starts a timed pumping instead of saving a finished one.
        record(ShadowDialog.getLatestDialog(), "60", R.id.dialog_two_buttons_left);
        assertTrue(service.getLatest().isInProgress());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // A running pumping posts exactly one notification, and stopping it must remove it again.
        assertEquals(1, shadowOf(notifications).size());
        waitFor(() -> activity.findViewById(R.id.main_pumpings_in_progress).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.main_pumpings_sides).getVisibility());
        // The timer service is started in the background, so the test waits for its intent rather
        // than reading the next started service once.
        Intent timerIntent = startedService(UpdateMainPumpingsTimerService.class);

        // Creates the service from that intent and delivers one start command, so it begins
        // updating the elapsed text.
        ServiceController<UpdateMainPumpingsTimerService> timer = Robolectric.buildService(UpdateMainPumpingsTimerService.class, timerIntent).create().startCommand(0, 1);
        TextView elapsed = (TextView) activity.findViewById(R.id.main_pumpings_elapsed);
        String shown = elapsed.getText().toString();
        assertTrue(shown, shown.startsWith("Pumping Left for 0:0"));
        // A change in the text proves that the timer is ticking, not just drawn once.
        waitFor(() -> !elapsed.getText().toString().equals(shown));

        click(activity.findViewById(R.id.main_pumpings_stop));
        // Stopping clears the service's started flag and the notification; the controller is then
        // destroyed so the service does not keep running.
        assertFalse(UpdateMainPumpingsTimerService.started);
        assertEquals(0, shadowOf(notifications).size());
        timer.destroy();
        PumpingRecord stopped = service.getLatest();
        assertFalse(stopped.isInProgress());
        waitFor(() -> activity.findViewById(R.id.main_pumpings_in_progress).getVisibility() == View.GONE
                && ((ListView) activity.findViewById(R.id.main_pumpings_history)).getAdapter().getCount() == 1);
    }

    @Test
    public void emptyQuantityIsRefused() {
        click(activity.findViewById(R.id.main_pumpings_both));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Whitespace alone counts as empty: a toast is shown, the dialog stays open and nothing is
        // stored.
        record(dialog, " ", R.id.dialog_two_buttons_right);

        assertEquals(activity.getString(R.string.pumpings_quantityRequired), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(service.getAll().isEmpty());
    }

    @Test
    public void pumpingIsEditedFromItsRow() throws InterruptedException {
        // The time is one minute in the past, so the later check shows that editing kept the
        // stored time instead of resetting it.
        Date time = new Date(System.currentTimeMillis() - 60000);
        service.create(PumpingSide.LEFT, PumpingQuantity.from(new BigDecimal("90"), PumpingMeasurementType.METRIC), time, time, false);
        // The screen is rebuilt so it loads the pumping created directly through the service.
        activity = Robolectric.buildActivity(MainPumpingsActivity.class).setup().get();
        ListView history = (ListView) activity.findViewById(R.id.main_pumpings_history);
        waitFor(() -> history.getAdapter().getCount() == 1);
        history.getAdapter().getView(0, null, history).findViewById(R.id.pumpings_row_note).performClick();
        // The neutral button of the row's note dialog starts the edit screen, which is then built
        // from the intent it sent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        EditPumpingsActivity edit = Robolectric.buildActivity(EditPumpingsActivity.class, startedActivity(EditPumpingsActivity.class)).setup().get();
        ((FlattendEditText) edit.findViewById(R.id.edit_pumping_quantity)).setText("120");
        click(edit.findViewById(R.id.dialog_two_buttons_right));

        assertTrue(edit.isFinishing());
        assertEquals("120ml", service.getLatest().getPumpingQuantity().getLabel());
        assertEquals(time, service.getLatest().getPumpingTime());
    }

    @Test
    public void widgetOpensTheDialogForItsSide() {
        // Passes the side in the same extra a widget would, so the dialog opens for that side.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordPumpingsActivity.class).putExtra("KEY_PUMPING_SIDE_TYPE", PumpingSide.RIGHT);
        RecordPumpingsActivity record = Robolectric.buildActivity(RecordPumpingsActivity.class, intent).setup().get();
        record(ShadowDialog.getLatestDialog(), "50", R.id.dialog_two_buttons_right);

        assertEquals(PumpingSide.RIGHT, service.getLatest().getPumpingSide());
        assertTrue(record.isFinishing());
    }

    /**
     * Sets the quantity and then clicks the given button: the right button saves, the left button
     * starts a timed pumping.
     */
    private static void record(Dialog dialog, String quantity, int buttonId) {
        ((FlattendEditText) dialog.findViewById(R.id.new_pumping_quantity)).setText(quantity);
        click(dialog.findViewById(buttonId));
    }

    /**
     * The view passed in is a container, and the clickable button is its flattened_button child.
     */
    public static void click(View flattenedButton) {
        flattenedButton.findViewById(R.id.flattened_button).performClick();
    }

    /**
     * Waits for a start of the activity or service (some are started from worker threads or
     * dialog buttons), passing over others.
     */
    public static Intent startedService(Class<?> serviceClass) throws InterruptedException {
        return started(serviceClass, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /**
     * Same as startedService, but for activities started from dialogs or worker threads.
     */
    public static Intent startedActivity(Class<?> activityClass) throws InterruptedException {
        return started(activityClass, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Drains the queue of started intents until one targets the class, dropping any others it
     * passes. It waits through waitFor when nothing matches yet. The single-slot array carries the
     * match out of the lambda, which cannot assign a local variable.
     */
    private static Intent started(Class<?> componentClass, Supplier<Intent> next) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = next.get()) != null) {
                // Intents without an explicit component are skipped, because they cannot name the
                // class.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(componentClass.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
