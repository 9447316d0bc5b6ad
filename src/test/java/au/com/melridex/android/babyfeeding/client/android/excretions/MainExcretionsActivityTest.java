/*
 * Exercises the diaper-change screens end to end under Robolectric: recording pee and poo from the
 * main screen, editing a change's time and note through its row dialog and edit screen, and
 * deleting one from that dialog. A service over the same application seeds and reads the stored
 * changes. List contents are awaited with a polling helper because the screen fills them only
 * after the main looper runs. The static helpers are also imported by other screen tests.
 */
package au.com.melridex.android.babyfeeding.client.android.excretions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.excretions.Excretion;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditTextBlock;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainExcretionsActivityTest {

    /**
     * Built on the same application the activities run in. Records it creates appear on screen,
     * and edits made on screen can be read back through it.
     */
    private final ExcretionService service = new ExcretionService(RuntimeEnvironment.getApplication());

    /**
     * Alternates idling the main looper and testing the condition, sleeping 10 ms between tries.
     * Since fail throws, the loop ends with an AssertionError once 10 seconds pass without the
     * condition holding.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
        }
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click lets anything the button posted, such as starting an activity or
        // refreshing a list, run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each id narrows the search to a child of the previous match; for example, click(buttons,
     * R.id.dialog_two_buttons_right) finds that child, then its flattened_button. With no ids, the
     * button is looked up directly under parent.
     */
    public static void click(View parent, int... ids) {
        for (int id : ids) {
            parent = parent.findViewById(id);
        }
        parent.findViewById(R.id.flattened_button).performClick();
    }

    private static String text(MainExcretionsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void recordedPeeAndPooAreListedNewestFirstAndCountedToday() throws Exception {
        MainExcretionsActivity activity = Robolectric.buildActivity(MainExcretionsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.main_excretions_history);
        // The empty view shows once the initial load finds no records, so the test starts from a
        // known empty state.
        waitFor(() -> activity.findViewById(R.id.main_excretions_empty).getVisibility() == View.VISIBLE);

        click(activity.findViewById(R.id.main_excretions_pee));
        waitFor(() -> list.getCount() == 1);
        // Sleeping gives the poo a later timestamp than the pee, so the newest-first order of the
        // two is deterministic.
        Thread.sleep(5);
        click(activity.findViewById(R.id.main_excretions_poo));
        waitFor(() -> list.getCount() == 2 && text(activity, R.id.main_excretions_today_count).equals("Today: 1 pees, 1 poos"));

        // Newest first: the poo, recorded last, is at position 0 and the pee at position 1.
        assertEquals(ExcretionType.POO, ((Excretion) list.getItemAtPosition(0)).getType());
        assertEquals(ExcretionType.PEE, ((Excretion) list.getItemAtPosition(1)).getType());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Poo", ((TextView) row.findViewById(R.id.excretions_row_type)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_excretions_summary).getVisibility());
        assertTrue(text(activity, R.id.main_excretions_last_change).endsWith("(Poo)"));
    }

    @Test
    public void rowNoteOpensTheEditScreenWhichSavesTimeAndNote() throws Exception {
        Excretion pee = service.create(ExcretionType.PEE, new Date());
        MainExcretionsActivity activity = Robolectric.buildActivity(MainExcretionsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.main_excretions_history);
        waitFor(() -> list.getCount() == 1);

        list.getAdapter().getView(0, null, list).findViewById(R.id.excretions_row_note).performClick();
        // The row dialog's neutral button starts the editor. That started intent is replayed to
        // build EditExcretionsActivity, so it carries whatever identifies the record.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        EditExcretionsActivity editor = Robolectric.buildActivity(EditExcretionsActivity.class, edit).setup().get();

        // Tapping the time row's title opens a TimePickerDialog, read back as the latest dialog
        // shown.
        editor.findViewById(R.id.edit_excretion_time).findViewById(R.id.flattened_row_title_text).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 15);
        press(picker, TimePickerDialog.BUTTON_POSITIVE);
        ((FlattendEditTextBlock) editor.findViewById(R.id.edit_excretion_note)).setText("rash cream");
        click(editor.findViewById(R.id.edit_excretion_buttons), R.id.dialog_two_buttons_right);

        assertTrue(editor.isFinishing());
        // Only one record exists, so index 0 is the edited one. Matching its id shows the edit
        // updated the record rather than adding another.
        Excretion saved = service.getAll().get(0);
        Calendar time = Calendar.getInstance();
        time.setTime(saved.getExcretionTime());
        assertEquals(pee.getId(), saved.getId());
        assertEquals(6, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, time.get(Calendar.MINUTE));
        assertEquals("rash cream", saved.getNotes());
        assertEquals(ExcretionType.PEE, saved.getType());
    }

    @Test
    public void rowNoteDialogDeletesTheChangeAndTheListFollows() throws Exception {
        service.create(ExcretionType.PEE, new Date(System.currentTimeMillis() - 60000));
        service.create(ExcretionType.DRY_DIAPER, new Date());
        MainExcretionsActivity activity = Robolectric.buildActivity(MainExcretionsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.main_excretions_history);
        waitFor(() -> list.getCount() == 2);

        // Row 0 is the dry diaper, the newer of the two seeded records. The negative button
        // deletes it and leaves the pee in both the store and the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.excretions_row_note).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> list.getCount() == 1);

        List<Excretion> left = service.getAll();
        assertEquals(1, left.size());
        assertEquals(ExcretionType.PEE, left.get(0).getType());
        assertEquals(ExcretionType.PEE, ((Excretion) list.getItemAtPosition(0)).getType());
    }
}
