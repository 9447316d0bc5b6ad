/*
 * Loads the record from the intent and shows side and unit as fixed values, with quantity, note,
 * start and an optional end as editable fields. On save it checks the quantity, then the end
 * against the start, and only after both pass sets the record's fields. It then writes the record
 * through PumpingsService and tells PumpingsStateSynchronizer before closing.
 */
package au.com.melridex.android.babyfeeding.client.android.pumpings;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.pumping.PumpingQuantity;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditTextBlock;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedDialogTwoButtons;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedValue;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

/**
 * Edits the quantity (in the unit it was recorded in), start, end of a timed pumping and note of
 * the record passed as the "pumpingrecord" extra. The side stays as recorded, since the record's
 * update does not store it; a running pumping keeps running.
 */
public class EditPumpingsActivity extends OneScreenDeepActivity {

    private PumpingRecord pumpingRecord;
    private FlattendEditText quantityField;
    private FlattendEditTextBlock noteField;
    private DateTimeRow start;
    private DateTimeRow end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_pumping);
        // The screen requires the intent to carry a PumpingRecord under "pumpingrecord"; with no
        // extras getExtras returns null and this line throws.
        pumpingRecord = (PumpingRecord) getIntent().getExtras().getSerializable("pumpingrecord");

        ((FlattenedValue) findViewById(R.id.edit_pumping_side)).setText(getString(pumpingRecord.getPumpingSide().getLabelResource()));
        ((FlattenedValue) findViewById(R.id.edit_pumping_unit)).setText(pumpingRecord.getPumpingQuantity().getMeasurementType().getLabel());
        quantityField = (FlattendEditText) findViewById(R.id.edit_pumping_quantity);
        // The quantity is shown in its recorded unit and read back in that same unit on save, so
        // editing never converts between units.
        quantityField.setText(pumpingRecord.getPumpingQuantity().getDisplayableQuantity());
        noteField = (FlattendEditTextBlock) findViewById(R.id.edit_pumping_note);
        noteField.setText(pumpingRecord.getNotes());
        start = new DateTimeRow(this, (FlattenedRowView) findViewById(R.id.edit_pumping_start), pumpingRecord.getPumpingTime());
        FlattenedRowView endRow = (FlattenedRowView) findViewById(R.id.edit_pumping_end);
        // A pumping without a timer, or without an end time yet, gets no end row; end then stays
        // null and save keeps the stored end time.
        if (pumpingRecord.isUsesTimer() && pumpingRecord.getEndTime() != null) {
            end = new DateTimeRow(this, endRow, pumpingRecord.getEndTime());
        } else {
            endRow.setVisibility(View.GONE);
        }

        FlattenedDialogTwoButtons buttons = (FlattenedDialogTwoButtons) findViewById(R.id.edit_pumping_buttons);
        buttons.setOnClickListenerForLeft(v -> finish());
        buttons.setOnClickListenerForRight(v -> save());
    }

    private void save() {
        // readQuantity returns null for text it rejects, and the save then stops with the record
        // untouched, as no field has been set yet.
        PumpingQuantity quantity = NewPumpingDialog.readQuantity(this, quantityField.getText(), pumpingRecord.getPumpingQuantity().getMeasurementType());
        if (quantity == null) {
            return;
        }
        Date newEnd = end != null ? end.getTime() : pumpingRecord.getEndTime();
        // The check applies only when an end row exists, and before is strict, so equal times
        // pass: a start and end both at 10:00 saves a zero-length pumping.
        if (end != null && newEnd.before(start.getTime())) {
            Toast.makeText(this, R.string.pumpings_journal_endBeforeStart, Toast.LENGTH_LONG).show();
            return;
        }
        // Fields are set only after every check passes, so a rejected save leaves the in-memory
        // record as loaded.
        pumpingRecord.setPumpingQuantity(quantity);
        pumpingRecord.setPumpingTime(start.getTime());
        pumpingRecord.setEndTime(newEnd);
        pumpingRecord.setNotes(noteField.getText());
        new PumpingsService(this).update(pumpingRecord);
        new PumpingsStateSynchronizer(this).synchronizeUpdate(pumpingRecord);
        finish();
    }
}
