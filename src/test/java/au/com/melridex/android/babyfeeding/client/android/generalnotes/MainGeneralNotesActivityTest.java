/*
 * Follows general-note records through the main, large-timer, new and edit screens. A bath is
 * started, shown with running timers on the main and large screens, stopped from the large screen,
 * then listed and filtered by category. A diary note is added and then edited from its history
 * row. Each later screen is built from the intent an earlier one started, and a service on the
 * same application checks what was stored. Screen controllers are paused and resumed to make the
 * main screen reload its list.
 */
package au.com.melridex.android.babyfeeding.client.android.generalnotes;

import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.waitFor;
import static au.com.melridex.android.babyfeeding.client.android.pumpings.MainPumpingsActivityTest.click;
import static au.com.melridex.android.babyfeeding.client.android.pumpings.MainPumpingsActivityTest.startedActivity;
import static au.com.melridex.android.babyfeeding.client.android.pumpings.MainPumpingsActivityTest.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.ApplicationContext;
import au.com.melridex.android.babyfeeding.client.android.UpdateLargeGeneralNotesTimerService;
import au.com.melridex.android.babyfeeding.client.android.UpdateMainGeneralNotesTimerService;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditTextBlock;
import au.com.veltelor.android.babyfeeding.client.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainGeneralNotesActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Shares the application with the screens, so it reads the notes they store.
     */
    private final GeneralNotesService service = new GeneralNotesService(application);

    /**
     * Both started flags are static, so they are cleared before each test and no timer service
     * begins marked as running.
     */
    @Before
    public void resetTimers() {
        UpdateMainGeneralNotesTimerService.started = false;
        UpdateLargeGeneralNotesTimerService.started = false;
    }

    @Test
    public void bathRunsOnTheTimersUntilStoppedThenIsListedUnderHygiene() throws InterruptedException {
        // Starting the bath leads to the large timer activity being started. Its intent is kept to
        // build that screen after the main screen is checked.
        new BathUtils(application).startBath();
        Intent largeIntent = startedActivity(LargeGeneralNotesTimerActivity.class);

        ActivityController<MainGeneralNotesActivity> screen = Robolectric.buildActivity(MainGeneralNotesActivity.class).setup();
        MainGeneralNotesActivity main = screen.get();
        waitFor(() -> main.findViewById(R.id.main_general_notes_in_progress).getVisibility() == View.VISIBLE);
        // The bath has only just begun, so the elapsed text still begins with zero minutes.
        assertTrue(text(main, R.id.main_general_notes_elapsed).startsWith("Bath for 0:0"));
        startedService(UpdateMainGeneralNotesTimerService.class);
        // The main screen is paused while the large screen is used and resumed later, which makes
        // it reload its history.
        screen.pause();

        LargeGeneralNotesTimerActivity large = Robolectric.buildActivity(LargeGeneralNotesTimerActivity.class, largeIntent).setup().get();
        assertEquals("Bath", text(large, R.id.large_general_notes_category));
        assertTrue(text(large, R.id.large_general_notes_elapsed).startsWith("0:0"));
        // The large screen is expected to register itself in this static field once set up.
        assertEquals(large, ApplicationContext.largeGeneralNotesTimerActivity);
        startedService(UpdateLargeGeneralNotesTimerService.class);
        click(large.findViewById(R.id.large_general_notes_stop));

        // Stopping finishes the large screen, leaves no notification posted and marks the stored
        // bath completed.
        assertTrue(large.isFinishing());
        assertEquals(0, shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        GeneralNote bath = service.getLatestBySubCategory(GeneralNotesSubCategoryType.HYGIENE_BATH);
        assertTrue(bath.isCompleted());
        screen.resume();
        ListView history = (ListView) main.findViewById(R.id.main_general_notes_history);
        waitFor(() -> history.getAdapter().getCount() == 1);
        // Category buttons are looked up by enum ordinal, so the layout's child order must follow
        // GeneralNotesCategoryType. Clicking hygiene deactivates that category, which empties the
        // list.
        click(((ViewGroup) main.findViewById(R.id.main_general_notes_categories)).getChildAt(GeneralNotesCategoryType.HYGIENE.ordinal()));
        waitFor(() -> history.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_general_notes_empty).getVisibility());
        assertFalse(main.getActivatedButtons().contains(GeneralNotesCategoryType.HYGIENE));
    }

    @Test
    public void diaryNoteIsAddedThenEditedFromItsRow() throws InterruptedException {
        ActivityController<MainGeneralNotesActivity> screen = Robolectric.buildActivity(MainGeneralNotesActivity.class).setup();
        MainGeneralNotesActivity main = screen.get();
        click(main.findViewById(R.id.main_general_notes_new));
        // The new-note screen is built from the intent that the new button started.
        NewGeneralNotesActivity add = Robolectric.buildActivity(NewGeneralNotesActivity.class, startedActivity(NewGeneralNotesActivity.class)).setup().get();
        ((FlattendEditTextBlock) add.findViewById(R.id.new_general_notes_note)).setText("First smile");
        click(add.findViewById(R.id.dialog_two_buttons_right));

        assertTrue(add.isFinishing());
        GeneralNote note = service.getLatest();
        assertEquals(GeneralNotesCategoryType.DIARY, note.getCategory());
        // The diary note is stored as completed at once, unlike the bath, which stayed open until
        // stopped.
        assertTrue(note.isCompleted());

        // Pausing and then resuming makes the main screen reload, so the new note appears in the
        // history.
        screen.pause().resume();
        ListView history = (ListView) main.findViewById(R.id.main_general_notes_history);
        waitFor(() -> history.getAdapter().getCount() == 1);
        TextView noteView = (TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.general_notes_row_note);
        assertEquals("First smile", noteView.getText().toString());
        noteView.performClick();
        // The row dialog's neutral button starts the edit screen for this note.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        EditGeneralNotesActivity edit = Robolectric.buildActivity(EditGeneralNotesActivity.class, startedActivity(EditGeneralNotesActivity.class)).setup().get();
        ((FlattendEditTextBlock) edit.findViewById(R.id.edit_general_notes_note)).setText("First real smile");
        click(edit.findViewById(R.id.dialog_two_buttons_right));

        assertTrue(edit.isFinishing());
        assertEquals("First real smile", service.getLatest().getNotes());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
