/*
 * Connects one PumpingRecord to the short-note dialog by reading and writing its notes, describing
 * it, opening its edit screen and deleting it. Each write follows the same order: change the
 * record, save it through PumpingsService, resync pumping alarms through
 * PumpingsStateSynchronizer, then refresh the note text view. The context used throughout comes
 * from ShortNoteDialogEntity.
 */
package au.com.melridex.android.babyfeeding.client.android.pumpings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.dialogs.ShortNoteDialogEntity;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;

import java.util.Date;

public class EditPumpingsShortNoteDialogEntity extends ShortNoteDialogEntity {

  private final PumpingRecord pumpingRecord;
  private final PumpingsService pumpingsService;
  private BabyFeedingDateFormatter dateFormatter;
  private InternationalizableDateFormatter internationalizableDateFormatter;
  private PumpingsStateSynchronizer pumpingsStateSynchronizer;

  public EditPumpingsShortNoteDialogEntity(PumpingRecord pumpingRecord,TextView noteTextView,Context context,boolean shortenRecordReport) {
    super(noteTextView,shortenRecordReport,context);
    this.pumpingRecord = pumpingRecord;
    pumpingsService = new PumpingsService(context);
    dateFormatter = new BabyFeedingDateFormatter();
    internationalizableDateFormatter = new InternationalizableDateFormatter(context);
    pumpingsStateSynchronizer = new PumpingsStateSynchronizer(context);
    // Runs last, once the record and every helper are assigned.
    initializeNoteTextView();
  }

  @Override
  public String getNote() {
    return pumpingRecord.getNotes();
  }

  @Override
  public void setNote(String notes) {
    // The record is changed in memory first, so the update that follows saves the new notes.
    pumpingRecord.setNotes(notes);
    pumpingsService.update(pumpingRecord);
    pumpingsStateSynchronizer.synchronizeUpdate(pumpingRecord);
    // The text view is refreshed only after the save and the alarm resync.
    initializeNoteTextView();
  }

  @Override
  public String getDescription() {
    Date pumpingTime = pumpingRecord.getPumpingTime();
    // Built as the side label, then " at ", the time, a space and a relative date phrase from the
    // date formatter.
    return context.getResources().getText(pumpingRecord.getPumpingSide().getLabelResource()) +
      " at " + dateFormatter.formatTime(pumpingTime,context) + " " +
            internationalizableDateFormatter.formatEnglishDateFromToday(pumpingTime);
  }
  
  @Override
  public void startEditActivity() {
    Bundle bundle = new Bundle();
    // EditPumpingsActivity has to read the record back under this same key.
    bundle.putSerializable("pumpingrecord", pumpingRecord);

    Intent intent = new Intent(context, EditPumpingsActivity.class);
    intent.putExtras(bundle);

    context.startActivity(intent);
  }

  @Override
  public void doDelete() {
    // The delete goes by id only; the in-memory record is then passed to the synchronizer after it
    // is gone from storage.
    pumpingsService.delete(pumpingRecord.getId());
    pumpingsStateSynchronizer.synchronizeDelete(pumpingRecord);
  }
}
