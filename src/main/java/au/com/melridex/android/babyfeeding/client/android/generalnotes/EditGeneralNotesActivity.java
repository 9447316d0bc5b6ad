/*
 * Shows the entry's label, a start row, an end row only for a completed timed entry, and the note.
 * Save checks the end against the start when the end row is shown, then writes the start, end and
 * note into the entry, stores it, tells the widgets and closes. The left button closes without
 * saving.
 */
package au.com.melridex.android.babyfeeding.client.android.generalnotes;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.pumpings.DateTimeRow;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditTextBlock;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedDialogTwoButtons;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedValue;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

/**
 * Edits the start, the end of a completed timed entry and the note of the journal entry passed as
 * the "generalnote" extra. Its category stays as recorded, since the entry's update does not store
 * it; a running entry keeps running.
 */
public class EditGeneralNotesActivity extends OneScreenDeepActivity {

    private GeneralNote generalNote;
    private DateTimeRow start;
    /**
     * Stays null when the end row is hidden; save tests it to decide whether an end was edited.
     */
    private DateTimeRow end;
    private FlattendEditTextBlock noteField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_general_notes);
        generalNote = (GeneralNote) getIntent().getExtras().getSerializable("generalnote");
        ((FlattenedValue) findViewById(R.id.edit_general_notes_category)).setText(GeneralNotesItemFactory.labelOf(this, generalNote));
        start = new DateTimeRow(this, (FlattenedRowView) findViewById(R.id.edit_general_notes_start), generalNote.getStartTime());
        FlattenedRowView endRow = (FlattenedRowView) findViewById(R.id.edit_general_notes_end);
        // A running or untimed entry shows no end row, so its stored end is written back
        // unchanged.
        if (generalNote.isUsesTimer() && generalNote.isCompleted()) {
            end = new DateTimeRow(this, endRow, generalNote.getEndTime());
        } else {
            endRow.setVisibility(View.GONE);
        }
        noteField = (FlattendEditTextBlock) findViewById(R.id.edit_general_notes_note);
        noteField.setText(generalNote.getNotes());

        FlattenedDialogTwoButtons buttons = (FlattenedDialogTwoButtons) findViewById(R.id.edit_general_notes_buttons);
        buttons.setOnClickListenerForLeft(v -> finish());
        buttons.setOnClickListenerForRight(v -> save());
    }

    private void save() {
        // With no end row, the stored end is reused as it is, so saving never ends a running
        // entry.
        Date newEnd = end != null ? end.getTime() : generalNote.getEndTime();
        // An end equal to the start passes, since only a strictly earlier end fails. Example: a
        // start of 10:00 with an end of 09:30 shows the warning, keeps the screen open and changes
        // nothing.
        if (end != null && newEnd.before(start.getTime())) {
            Toast.makeText(this, R.string.pumpings_journal_endBeforeStart, Toast.LENGTH_LONG).show();
            return;
        }
        // The setters run only after the check, so a rejected save leaves the entry as loaded.
        generalNote.setStartTime(start.getTime());
        generalNote.setEndTime(newEnd);
        generalNote.setNotes(noteField.getText());
        new GeneralNotesService(this).update(generalNote);
        new WidgetStateSynchronizer(this).synchronizeGeneralNotesUpdated();
        finish();
    }
}
