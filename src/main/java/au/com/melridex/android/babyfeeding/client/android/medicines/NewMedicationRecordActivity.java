/*
 * Edits one MedicationRecord through working fields. Medicine and unit are copied from the record
 * in onCreate, changed by the medicine chooser and the unit toggle, and written back, together
 * with the quantity, time and note, only when save runs. loadRecord is the hook that decides
 * between a new and an existing record. A record with no id is created and any other is updated,
 * and the screen then finishes.
 */
package au.com.melridex.android.babyfeeding.client.android.medicines;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.client.android.pumpings.DateTimeRow;
import au.com.melridex.android.babyfeeding.medicines.MedicationMeasurementType;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecordsService;
import au.com.melridex.android.babyfeeding.medicines.Medicine;
import au.com.melridex.android.babyfeeding.medicines.MedicineDao;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditTextBlock;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedDialogTwoButtons;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Records a dose: the medicine (the first one by name to start with), its quantity and unit
 * prefilled from the medicine's defaults, the time and a note. Saving resyncs the medicine alarms.
 */
public class NewMedicationRecordActivity extends OneScreenDeepActivity {

    /**
     * Protected, like medicines, so subclasses can use both in loadRecord; both are set before
     * loadRecord runs.
     */
    protected MedicationRecordsService service;
    protected List<Medicine> medicines;
    private MedicationRecord record;
    private Medicine medicine;
    private MedicationMeasurementType unit;
    private FlattenedRowView medicineRow;
    private FlattenedRowView unitRow;
    private FlattendEditText quantityField;
    private FlattendEditTextBlock noteField;
    private DateTimeRow time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medication_record);
        service = new MedicationRecordsService(this);
        medicines = new MedicineDao(this).getAll();
        // Must follow the service and medicines setup, since the default loadRecord reads
        // medicines and the edit subclass reads the service.
        record = loadRecord();
        setupBanner(getString(record.getId() == null ? R.string.medicines_new_title : R.string.medicines_edit_title));
        medicineRow = (FlattenedRowView) findViewById(R.id.medication_record_medicine);
        unitRow = (FlattenedRowView) findViewById(R.id.medication_record_unit);
        quantityField = (FlattendEditText) findViewById(R.id.medication_record_quantity);
        noteField = (FlattendEditTextBlock) findViewById(R.id.medication_record_note);
        time = new DateTimeRow(this, (FlattenedRowView) findViewById(R.id.medication_record_time), record.getMeasurementTime());
        medicine = record.getMedicine();
        unit = record.getMedicationMeasurementType();
        // The quantity is shown unstripped, so a stored 2.50 appears as 2.50.
        quantityField.setText(record.getQuantity().toPlainString());
        noteField.setText(record.getNotes());
        showMedicine();
        medicineRow.setOnClickListener(v -> chooseMedicine());
        unitRow.setOnClickListener(v -> {
            // Toggles between METRIC and IMPERIAL; any value other than METRIC switches to METRIC.
            unit = unit == MedicationMeasurementType.METRIC ? MedicationMeasurementType.IMPERIAL : MedicationMeasurementType.METRIC;
            showMedicine();
        });
        FlattenedDialogTwoButtons buttons = (FlattenedDialogTwoButtons) findViewById(R.id.medication_record_buttons);
        // Cancel leaves the record as loaded, since nothing is copied back before save.
        buttons.setOnClickListenerForLeft(v -> finish());
        buttons.setOnClickListenerForRight(v -> save());
    }

    /**
     * A new dose of the first medicine, in its default quantity and unit.
     */
    protected MedicationRecord loadRecord() {
        // Expects at least one medicine: get(0) on an empty list throws IndexOutOfBoundsException.
        Medicine first = medicines.get(0);
        return new MedicationRecord(null, new Date(), first, null, defaultUnitOf(first), first.getDefaultQuantity());
    }

    private MedicationMeasurementType defaultUnitOf(Medicine medicine) {
        // Falls back to the unit stored in the inherited registry when the medicine has no
        // default.
        return medicine.getDefaultMeasurementType() != null ? medicine.getDefaultMeasurementType() : registry.loadMedicationMeasurementType();
    }

    private void chooseMedicine() {
        String[] names = new String[medicines.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = medicines.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle(R.string.medicines_medicine).setItems(names, (dialog, which) -> {
            // The chosen index maps back to the same list the names were built from, in the same
            // order.
            medicine = medicines.get(which);
            unit = defaultUnitOf(medicine);
            // Choosing a medicine overwrites any typed quantity and the unit with that medicine's
            // defaults; the time and note stay.
            quantityField.setText(medicine.getDefaultQuantity().toPlainString());
            showMedicine();
        }).show();
    }

    private void showMedicine() {
        medicineRow.setFlattened_row_title_text(medicine.getName());
        unitRow.setFlattened_row_title_text(unit.getLabel());
    }

    private void save() {
        BigDecimal quantity;
        try {
            // Trimmed first, so a padded 2.5 still parses. An empty or non-numeric entry throws,
            // and the toast path returns before the record is changed.
            quantity = new BigDecimal(quantityField.getText().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.medicines_quantityRequired, Toast.LENGTH_LONG).show();
            return;
        }
        record.setMedicine(medicine);
        record.setQuantity(quantity);
        record.setMedicationMeasurementType(unit);
        record.setMeasurementTime(time.getTime());
        record.setNotes(noteField.getText());
        MedicineRecordsStateSynchronizer synchronizer = new MedicineRecordsStateSynchronizer(this);
        // The synchronizer is called after the store call, with the same record object.
        if (record.getId() == null) {
            service.create(record);
            synchronizer.synchronizeAdd(record);
        } else {
            service.update(record);
            synchronizer.synchronizeUpdate(record);
        }
        finish();
    }
}
