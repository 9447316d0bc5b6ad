/*
 * Checks the baby bar end to end under Robolectric. Clicking the bar's photo starts the baby
 * EditActivity; the test fills in a name, gender and birth date there and saves. It then asks the
 * bar to refresh and checks the name, the age text and the photo the bar shows. The database is
 * initialised before the bar is built, and the bar is refreshed only after the edit screen has
 * finished.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.ComingSoonActivity;
import au.com.melridex.android.babyfeeding.client.android.baby.EditActivity;
import au.com.melridex.android.babyfeeding.utilities.backwards.BackwardCompatabilityUiManager;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseInitializer;
import au.com.veltelor.android.babyfeeding.client.android.R;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BabyImageBarHandlerViewTest {

    @Test
    public void theBabyBarOpensTheProfileAndShowsNameAgeAndPhoto() throws InterruptedException {
        Activity screen = Robolectric.buildActivity(ComingSoonActivity.class).setup().get();
        DatabaseInitializer.initialize(screen);
        new BackwardCompatabilityUiManager(screen).setLegacyUi(true);
        BabyImageBarHandlerView bar = new BabyImageBarHandlerView(screen);

        bar.findViewById(R.footer.babyImage).performClick();
        // Robolectric records started intents instead of launching them, so the test builds
        // EditActivity itself from the recorded intent.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        EditActivity profile = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        ((FlattendEditText) profile.findViewById(R.id.edit_baby_name)).setText("Ava");
        profile.findViewById(R.id.edit_baby_girl).performClick();
        // Clicking the title of the birth date row opens a date picker, which is then taken as the
        // latest dialog shown.
        profile.findViewById(R.id.edit_baby_birth_date).findViewById(R.id.flattened_row_title_text).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DateTime born = new DateTime().minusWeeks(3);
        // DatePicker months run 0 to 11 while Joda's getMonthOfYear runs 1 to 12, so March, which
        // is 3, is passed as 2.
        datePicker.updateDate(born.getYear(), born.getMonthOfYear() - 1, born.getDayOfMonth());
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive click posted to the main looper, so the chosen date is in place
        // before the save button is pressed.
        ShadowLooper.idleMainLooper();
        // Presses the right-hand button of the edit screen's button pair; the screen finishing,
        // asserted next, is taken as the save having gone through.
        profile.findViewById(R.id.edit_baby_buttons).findViewById(R.id.dialog_two_buttons_right).findViewById(R.id.flattened_button).performClick();
        assertTrue(profile.isFinishing());

        bar.refreshBabyDetails(screen);
        TextView name = (TextView) bar.findViewById(R.footer.babyName);
        // Polls up to 100 times, 20 ms apart (about 2 s), idling the main looper each time,
        // because the refreshed name may appear only after refreshBabyDetails returns.
        for (int i = 0; i < 100 && !"Ava".contentEquals(name.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Ava", name.getText().toString());
        // The birth date was set three weeks back, so the age text must start with "3 weeks".
        assertTrue(((TextView) bar.findViewById(R.footer.babyBirthDate)).getText().toString().startsWith("3 weeks"));
        BitmapDrawable photo = (BitmapDrawable) ((ImageView) bar.findViewById(R.footer.babyImage)).getDrawable();
        assertEquals(Color.rgb(0xF4, 0x8F, 0xB1), photo.getBitmap().getPixel(0, 0));
    }
}
