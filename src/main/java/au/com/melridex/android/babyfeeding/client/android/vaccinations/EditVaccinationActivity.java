/*
 * Reads an optional vaccination from the intent and fills the form from it or from defaults. The
 * given state is toggled locally, and save either creates a new vaccination or writes the edited
 * fields back and updates it. Cancel closes without saving; save closes after writing.
 */
package au.com.melridex.android.babyfeeding.client.android.vaccinations;

import android.os.Bundle;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.client.android.pumpings.DateTimeRow;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditTextBlock;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedDialogTwoButtons;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.melridex.android.babyfeeding.vaccinations.Vaccination;
import au.com.melridex.android.babyfeeding.vaccinations.VaccinationService;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

/**
 * Edits the name, date, given flag and note of the vaccination passed as the "vaccination" extra;
 * without one, adds a vaccination (a new one takes no note).
 */
public class EditVaccinationActivity extends OneScreenDeepActivity {

    /**
     * Null in add mode; save chooses between create and update by this field.
     */
    private Vaccination vaccination;
    /**
     * Local given flag, shown by showGiven and written to storage only on save.
     */
    private boolean vaccinated;
    private FlattendEditText nameField;
    private FlattendEditTextBlock noteField;
    private FlattenedRowView givenRow;
    private DateTimeRow date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_vaccination);
        Bundle extras = getIntent().getExtras();
        // The extra must be a serialized Vaccination; without extras or without this key, the
        // screen adds a new one.
        vaccination = extras != null ? (Vaccination) extras.getSerializable("vaccination") : null;
        setupBanner(getString(vaccination == null ? R.string.vaccinations_add : R.string.vaccinations_edit_title));
        nameField = (FlattendEditText) findViewById(R.id.edit_vaccination_name);
        noteField = (FlattendEditTextBlock) findViewById(R.id.edit_vaccination_note);
        givenRow = (FlattenedRowView) findViewById(R.id.edit_vaccination_given);
        // A new vaccination starts at the current time; an edit starts at the stored start time.
        date = new DateTimeRow(this, (FlattenedRowView) findViewById(R.id.edit_vaccination_date), vaccination == null ? new Date() : vaccination.getStartTime());
        if (vaccination != null) {
            nameField.setText(vaccination.getName());
            noteField.setText(vaccination.getNotes());
            // For a new vaccination the flag keeps its default of false, so the row first reads as
            // due.
            vaccinated = vaccination.isVaccinated();
        } else {
            // Hidden because create takes no note, so anything typed there would never be saved.
            noteField.setVisibility(View.GONE);
        }
        // Called once here so the row's title matches the flag before the first tap.
        showGiven();
        givenRow.setOnClickListener(v -> {
            vaccinated = !vaccinated;
            showGiven();
        });
        FlattenedDialogTwoButtons buttons = (FlattenedDialogTwoButtons) findViewById(R.id.edit_vaccination_buttons);
        // Cancel finishes without saving.
        buttons.setOnClickListenerForLeft(v -> finish());
        buttons.setOnClickListenerForRight(v -> save());
    }

    private void showGiven() {
        givenRow.setFlattened_row_title_text(getString(vaccinated ? R.string.vaccinations_given : R.string.vaccinations_due));
    }

    private void save() {
        VaccinationService service = new VaccinationService(this);
        if (vaccination == null) {
            // The name is trimmed, and the note field is not read in this branch.
            service.create(nameField.getText().trim(), date.getTime(), vaccinated);
        } else {
            vaccination.setName(nameField.getText().trim());
            vaccination.setStartTime(date.getTime());
            vaccination.setVaccinated(vaccinated);
            // The note is stored as typed, without the trimming applied to the name.
            vaccination.setNotes(noteField.getText());
            service.update(vaccination);
        }
        // Closes after either branch, once the service call has returned.
        finish();
    }
}
