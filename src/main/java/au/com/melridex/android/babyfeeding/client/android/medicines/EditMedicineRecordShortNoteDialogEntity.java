/*
 * Adapts one medication record to the shared short-note dialog: it supplies the note, a
 * description of the medicine and its time, and actions to edit or delete the record. Saving or
 * deleting goes through MedicationRecordsService and then resyncs medicine alarms through
 * MedicineRecordsStateSynchronizer.
 */
package au.com.melridex.android.babyfeeding.client.android.medicines;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.dialogs.ShortNoteDialogEntity;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecordsService;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;

import java.util.Date;

public class EditMedicineRecordShortNoteDialogEntity extends ShortNoteDialogEntity {

    private final MedicationRecord medicationRecord;

    private final MedicationRecordsService service;

    private BabyFeedingDateFormatter dateFormatter;

    private InternationalizableDateFormatter internationalizableDateFormatter;

    private final MedicineRecordsStateSynchronizer medicineRecordsStateSynchronizer;

    public EditMedicineRecordShortNoteDialogEntity(MedicationRecord medicationRecord, TextView noteTextView, Context context, boolean liveSave) {
        super(noteTextView, liveSave, context);
        this.medicationRecord = medicationRecord;
        this.service = new MedicationRecordsService(context);
        this.dateFormatter = new BabyFeedingDateFormatter();
        this.internationalizableDateFormatter = new InternationalizableDateFormatter(context);
        this.medicineRecordsStateSynchronizer = new MedicineRecordsStateSynchronizer(context);

        // Called only after every field is assigned, because filling the view reads the record
        // through getNote.
        initializeNoteTextView();
    }

    @Override
    public String getNote() {
        return medicationRecord.getNotes();
    }

    @Override
    public void setNote(String note) {
        // The note is changed on the in-memory record first, then persisted, then alarms are
        // resynced, and finally the text view is refilled to show the saved note.
        medicationRecord.setNotes(note);

        service.update(medicationRecord);

        medicineRecordsStateSynchronizer.synchronizeUpdate(medicationRecord);

        initializeNoteTextView();
    }

    @Override
    public String getDescription() {
        Date startTime = medicationRecord.getMeasurementTime();
        // Joins the medicine name, " at ", the formatted time and a date phrase relative to today,
        // all taken from the record's measurement time.
        return medicationRecord.getMedicine().getName() + " at " + dateFormatter.formatTime(startTime, context) + " " + internationalizableDateFormatter.formatEnglishDateFromToday(startTime);
    }

    @Override
    public void startEditActivity() {
        Bundle b = new Bundle();
        // The id travels as a serializable extra under "MedicineRecordId"; any screen reading it
        // must use the same key.
        b.putSerializable( "MedicineRecordId", medicationRecord.getId() );
        Intent myIntent = new Intent(context, EditMedicineRecordActivity.class);
        myIntent.putExtras( b );
        context.startActivity(myIntent);
    }

    @Override
    public void doDelete() {
        // Deletes by id from storage first, so the alarm resync runs after the record is removed.
        service.delete( medicationRecord.getId() );
        medicineRecordsStateSynchronizer.synchronizeDelete(medicationRecord);
    }

}
