/*
 * Walks the medicine screens end to end. A medicine is added from the list of all medicines, two
 * doses are recorded through the new-record form, and the main screen's history and per-medicine
 * summary are checked. One dose is then edited through its row's note dialog, and the stored
 * quantity is verified. Bottle measurement is set to metric before each test, so quantities read
 * in ml. After each test the run waits on AppThreads for the background resyncs the saves start. A
 * second test checks that a hidden quick summary is offered and can be shown on request.
 */
package au.com.melridex.android.babyfeeding.client.android.medicines;

import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.waitFor;
import static au.com.melridex.android.babyfeeding.client.android.HealthScreenTests.click;
import static au.com.melridex.android.babyfeeding.client.android.HealthScreenTests.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.AppThreads;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecordsService;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.math.BigDecimal;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMedicinesActivityTest {

    /**
     * Reads the records straight from storage, independently of what the screens display.
     */
    private final MedicationRecordsService service = new MedicationRecordsService(RuntimeEnvironment.getApplication());

    @Before
    public void millilitres() {
        // With metric units the summary prints amounts like "2.5 ml", which the assertions match
        // exactly.
        new ApplicationPropertiesRegistryImpl(RuntimeEnvironment.getApplication()).saveBottleMeasurementType(BottleMeasurementType.METRIC);
    }

    @After
    public void waitForAlarmResyncs() throws InterruptedException {
        AppThreads.await();
    }

    @Test
    public void medicineIsAddedDosedTwiceEditedThenListedAndSummarised() throws InterruptedException {
        ViewAllMedicinesActivity all = Robolectric.buildActivity(ViewAllMedicinesActivity.class).setup().get();
        click(all.findViewById(R.id.view_all_medicines_add));
        Dialog form = ShadowDialog.getLatestDialog();
        ((FlattendEditText) form.findViewById(R.id.dialog_medicine_name)).setText("Ibuprofen");
        ((FlattendEditText) form.findViewById(R.id.dialog_medicine_quantity)).setText("2.5");
        // The dialog's right button saves the new medicine.
        click(form.findViewById(R.id.dialog_two_buttons_right));
        ListView medicines = (ListView) all.findViewById(R.id.view_all_medicines_list);
        // The list already has another entry, so adding one gives two; the new medicine is at
        // position 0.
        assertEquals(2, medicines.getAdapter().getCount());
        assertEquals("Ibuprofen", ((MedicineAndSummaryItem) medicines.getAdapter().getItem(0)).getMedicine().getName());

        NewMedicationRecordActivity first = Robolectric.buildActivity(NewMedicationRecordActivity.class).setup().get();
        // A fresh dose form is prefilled with the 2.5 quantity that was entered for the medicine.
        assertEquals("2.5", ((FlattendEditText) first.findViewById(R.id.medication_record_quantity)).getText());
        save(first);
        NewMedicationRecordActivity second = Robolectric.buildActivity(NewMedicationRecordActivity.class).setup().get();
        tapRow(second.findViewById(R.id.medication_record_medicine));
        // Choosing item 1 in the medicine picker switches the second dose to the other medicine,
        // which the summary later names as Paracetamol.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((FlattendEditText) second.findViewById(R.id.medication_record_quantity)).setText("5");
        save(second);

        MainMedicinesActivity main = Robolectric.buildActivity(MainMedicinesActivity.class).setup().get();
        ListView history = (ListView) main.findViewById(R.id.main_medicines_history);
        LinearLayout summary = (LinearLayout) main.findViewById(R.id.main_medicines_summary_rows);
        // The main screen fills its history and summary asynchronously, so the test polls until
        // both show two entries instead of asserting at once.
        waitFor(() -> history.getAdapter().getCount() == 2 && summary.getChildCount() == 2);
        // The two summary rows are joined and checked with contains, because their order is not
        // fixed; the joined text also serves as the failure message.
        String summarised = ((TextView) summary.getChildAt(0)).getText() + "|" + ((TextView) summary.getChildAt(1)).getText();
        assertTrue(summarised, summarised.contains("Ibuprofen: 2.5 ml") && summarised.contains("Paracetamol: 5 ml"));

        // History order is not fixed either, so the test picks whichever row holds the Ibuprofen
        // dose.
        int row = "Ibuprofen".equals(((MedicationRecord) history.getAdapter().getItem(0)).getMedicine().getName()) ? 0 : 1;
        MedicationRecord ibuprofen = (MedicationRecord) history.getAdapter().getItem(row);
        // The note icon on a row opens an alert whose neutral button starts the edit screen. After
        // the looper idles, the started intent is replayed to build that activity.
        history.getAdapter().getView(row, null, history).findViewById(R.id.medicine_records_row_note).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditMedicineRecordActivity edit = Robolectric.buildActivity(EditMedicineRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Ibuprofen", ((TextView) edit.findViewById(R.id.medication_record_medicine).findViewById(R.id.flattened_row_title_text)).getText().toString());
        ((FlattendEditText) edit.findViewById(R.id.medication_record_quantity)).setText("3");
        save(edit);

        List<MedicationRecord> records = service.getAll();
        assertEquals(2, records.size());
        // Uses compareTo rather than equals, because BigDecimal equals also compares scale: 3 and
        // 3.0 are unequal, yet compareTo gives 0.
        assertEquals(0, new BigDecimal("3").compareTo(service.get(ibuprofen.getId()).getQuantity()));
    }

    @Test
    public void hiddenSummaryIsOfferedAndShownOnRequest() throws InterruptedException {
        // Turns the quick summary off before the screen opens, so it starts hidden and only the
        // offer is shown.
        new ApplicationPropertiesRegistryImpl(RuntimeEnvironment.getApplication()).setShowQuickSummaryOnMainScreens(false);
        MainMedicinesActivity main = Robolectric.buildActivity(MainMedicinesActivity.class).setup().get();
        View offer = main.findViewById(R.id.main_medicines_show_summary);
        waitFor(() -> offer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.main_medicines_summary).getVisibility());
        click(main.findViewById(R.id.main_medicines_show_summary_button));
        // After the show button is clicked, the summary becomes visible and the offer goes away;
        // this is polled because the change happens asynchronously.
        waitFor(() -> main.findViewById(R.id.main_medicines_summary).getVisibility() == View.VISIBLE && offer.getVisibility() == View.GONE);
    }

    /**
     * Saves any record form through its right button. A finishing activity shows that the form
     * accepted its input, rather than refusing it and staying open.
     */
    private static void save(Activity form) {
        click(form.findViewById(R.id.medication_record_buttons).findViewById(R.id.dialog_two_buttons_right));
        assertTrue(form.isFinishing());
    }
}
