/*
 * Adapts one growth record to the shared short-note dialog, in the same way the general-notes
 * version does. Note edits and deletes go through GrowthsService, and the header always starts
 * with "Measurement at". Editing opens EditMeasurementDialog with a listener that reloads the
 * activity's list.
 */
package au.com.melridex.android.babyfeeding.client.android.growths;

import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.dialogs.ShortNoteDialogEntity;
import au.com.melridex.android.babyfeeding.growth.GrowthRecord;
import au.com.melridex.android.babyfeeding.growth.GrowthsService;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;

import java.util.Date;

class EditGrowthRecordShortNoteDialogEntity extends ShortNoteDialogEntity {

    private final GrowthRecord growthRecord;
    /**
     * This is kept as the concrete activity type, because the edit dialog's refresh listener needs
     * a ListGrowthRecordsActivity.
     */
    private final ListGrowthRecordsActivity activity;
    private final GrowthsService growthsService;
    private BabyFeedingDateFormatter dateFormatter;
    private InternationalizableDateFormatter internationalizableDateFormatter;

    public EditGrowthRecordShortNoteDialogEntity(GrowthRecord growthRecord, TextView noteTextView, ListGrowthRecordsActivity activity, boolean showTimeAdjustOptions) {
        super(noteTextView, showTimeAdjustOptions, activity);

        this.growthRecord = growthRecord;
        this.activity = activity;
        this.growthsService = new GrowthsService(activity);
        dateFormatter = new BabyFeedingDateFormatter();
        internationalizableDateFormatter = new InternationalizableDateFormatter(activity);

        // Runs after growthRecord is assigned, so the text view shows the record's current notes.
        initializeNoteTextView();
    }

    public String getNote() {
        return growthRecord.getNotes();
    }

    /**
     * Updates the record, persists it, then redraws the text view from the saved notes.
     */
    public void setNote(String newNote) {
        growthRecord.setNotes(newNote);
        growthsService.update(growthRecord);
        initializeNoteTextView();
    }

    public String getDescription() {
        Date measurementTime = growthRecord.getMeasurementTime();

        // The time and date both come from the measurement time, giving "Measurement at T D". The
        // context used here is inherited from ShortNoteDialogEntity.
        return "Measurement at " + dateFormatter.formatTime(measurementTime, context) + " " + internationalizableDateFormatter.formatEnglishDateFromToday(measurementTime);
    }

    public void startEditActivity() {
        // The new listener reloads the list after the measurement dialog finishes with it.
        RefreshListGrowthRecordsMeasurementsListener listener = new RefreshListGrowthRecordsMeasurementsListener(activity);
        new EditMeasurementDialog(this.activity, listener, growthRecord).show();
    }

    public void doDelete() {
        // Only the stored record is removed here, without any widget synchronization.
        growthsService.delete(growthRecord.getId());
    }
}
