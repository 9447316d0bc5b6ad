/*
 * Robolectric end-to-end tests of the vaccination screens. One test reaches the list from another
 * screen's navigation drawer, adds a vaccination through the edit screen and marks it as given.
 * The other test replaces the whole list with a country's suggested schedule. Adapter contents are
 * updated off the main thread, so assertions on the list wait with waitFor, while
 * VaccinationService reads the stored records directly to check what was saved. After each test
 * AppThreads.await lets background work finish before the next test starts.
 */
package au.com.melridex.android.babyfeeding.client.android.vaccinations;

import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.waitFor;
import static au.com.melridex.android.babyfeeding.client.android.HealthScreenTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.AppThreads;
import au.com.melridex.android.babyfeeding.baby.BabyDateOfBirth;
import au.com.melridex.android.babyfeeding.baby.BabyGender;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.temperature.MainTemperatureActivity;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.melridex.android.babyfeeding.vaccinations.Vaccination;
import au.com.melridex.android.babyfeeding.vaccinations.VaccinationService;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainVaccinationActivityTest {

    /**
     * Built on the application context, so it reads the same records that the activities write.
     */
    private final VaccinationService service = new VaccinationService(RuntimeEnvironment.getApplication());

    @After
    public void waitForThreads() throws InterruptedException {
        // Waits for the app's worker threads after every test, so background writes or loads do
        // not carry into the next test.
        AppThreads.await();
    }

    @Test
    public void vaccinationIsOpenedFromTheDrawerAddedThenMarkedGiven() throws InterruptedException {
        // The temperature screen is used only as a host for the navigation drawer.
        MainTemperatureActivity other = Robolectric.buildActivity(MainTemperatureActivity.class).setup().get();
        ListView drawer = (ListView) other.findViewById(R.id.left_drawer);
        // Each drawer item's view is built and its label compared; items without a label view are
        // skipped. The loop does not stop at a match, so every item labelled "Vaccinations" is
        // clicked, with its position passed as both position and id.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            TextView label = (TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.navigation_drawer_item_label);
            if (label != null && "Vaccinations".equals(label.getText().toString())) {
                drawer.performItemClick(null, i, i);
            }
        }
        // The drawer must have started the vaccination screen; that screen is then built from the
        // same intent.
        Intent opened = shadowOf(other).getNextStartedActivity();
        assertEquals(MainVaccinationActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MainVaccinationActivity> controller = Robolectric.buildActivity(MainVaccinationActivity.class, opened).setup();
        MainVaccinationActivity main = controller.get();
        click(main.findViewById(R.id.main_vaccinations_add));
        // The edit screen is built from the intent the main screen started when add was clicked.
        EditVaccinationActivity add = Robolectric.buildActivity(EditVaccinationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((FlattendEditText) add.findViewById(R.id.edit_vaccination_name)).setText("BCG");
        // The right button of the two-button bar saves. The edit screen then finishes, and the
        // stored record is not yet marked as given.
        click(add.findViewById(R.id.edit_vaccination_buttons).findViewById(R.id.dialog_two_buttons_right));
        assertTrue(add.isFinishing());
        assertFalse(service.getAll().get(0).isVaccinated());

        // Cycling the main screen through pause and resume runs its resume path again, so the list
        // can pick up the added record. The list fills asynchronously, hence the waitFor.
        controller.pause().resume();
        ListView history = (ListView) main.findViewById(R.id.main_vaccinations_history);
        waitFor(() -> history.getAdapter().getCount() == 1);
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("BCG", ((TextView) row.findViewById(R.id.vaccinations_row_name)).getText().toString());
        click(row.findViewById(R.id.vaccinations_row_mark_done));

        // The stored record is checked at once, while the adapter's copy is waited for. The row is
        // then rebuilt from the adapter to see its mark-done button hidden.
        Vaccination given = service.getAll().get(0);
        assertTrue(given.isVaccinated());
        waitFor(() -> ((Vaccination) history.getAdapter().getItem(0)).isVaccinated());
        assertEquals(View.GONE, history.getAdapter().getView(0, null, history).findViewById(R.id.vaccinations_row_mark_done).getVisibility());
    }

    @Test
    public void suggestedScheduleOfACountryListsItsVaccines() throws InterruptedException {
        // A baby record is stored before the screen opens.
        new BabyRegistryImpl(RuntimeEnvironment.getApplication()).update(null, "Ava", new BabyDateOfBirth(1, 3, 2024), BabyGender.FEMALE);
        MainVaccinationActivity main = Robolectric.buildActivity(MainVaccinationActivity.class).setup().get();
        click(main.findViewById(R.id.main_vaccinations_suggest));
        // Item 1 of the chooser is picked; the confirmation text shows that it is Australia. The
        // positive button accepts replacing the list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Replace the whole list with the schedule suggested for Australia?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ListView history = (ListView) main.findViewById(R.id.main_vaccinations_history);
        // The suggested schedule is expected to give 37 entries with HepB first. Names are
        // gathered into a set, so repeated vaccine names count once when checking that the listed
        // vaccines are present.
        waitFor(() -> history.getAdapter().getCount() == 37);
        assertEquals("HepB", ((Vaccination) history.getAdapter().getItem(0)).getName());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 37; i++) {
            names.add(((Vaccination) history.getAdapter().getItem(i)).getName());
        }
        assertTrue(names.containsAll(Arrays.asList("MMR", "Rotavirus", "Varicella", "Pneumo Ps")));
    }
}
