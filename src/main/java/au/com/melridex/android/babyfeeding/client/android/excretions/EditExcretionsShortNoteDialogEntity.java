/*
 * Lets the short-note dialog read and edit one excretion record's notes, describe it, open it for
 * full editing, or delete it. Saving a note writes it to the record, persists the record through
 * the service, re-syncs excretion alarms and widgets, and then refreshes the note view. Deleting
 * goes through the service by id, followed by the same re-sync.
 */
package au.com.melridex.android.babyfeeding.client.android.excretions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.dialogs.ShortNoteDialogEntity;
import au.com.melridex.android.babyfeeding.excretions.Excretion;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;

import java.util.Date;

public class EditExcretionsShortNoteDialogEntity extends ShortNoteDialogEntity {

  private final Excretion            excretion;
  private final ExcretionService     excretionService;
  private       BabyFeedingDateFormatter     dateFormatter;
  private       InternationalizableDateFormatter  internationalizableDateFormatter;
  private       ExcretionsStateSynchronizer excretionsStateSynchronizer;

  public EditExcretionsShortNoteDialogEntity(Excretion excretion, TextView noteTextView, Context context, boolean isShowNoteTitle) {
    super(noteTextView, isShowNoteTitle, context);
    this.excretion = excretion;
    excretionService = new ExcretionService(context);
    dateFormatter = new BabyFeedingDateFormatter();
    internationalizableDateFormatter = new InternationalizableDateFormatter(context);
    // Runs only after excretion is assigned. setNote calls it again so the view shows the edited
    // note.
    initializeNoteTextView();
    excretionsStateSynchronizer = new ExcretionsStateSynchronizer(context);
  }

  @Override
  public String getNote() {
    return excretion.getNotes();
  }

  @Override
  public void setNote(String shortNoteText) {
    excretion.setNotes(shortNoteText);
    // Persist first so the alarm and widget re-sync that follows reads the updated record.
    excretionService.update(excretion);
    excretionsStateSynchronizer.synchronizeUpdate(excretion);
    initializeNoteTextView();
  }

  @Override
  public String getDescription() {
    Date date = excretion.getExcretionTime();
    // The leading "" forces String concatenation of the CharSequence resource text. The result
    // reads as type label, " at ", formatted time, a space, then the date phrased relative to
    // today.
    return "" + context.getResources().getText(excretion.getType().getResource()) + " at " + dateFormatter.formatTime(date, context) + " " + internationalizableDateFormatter.formatEnglishDateFromToday(date);
  }

  @Override
  public void startEditActivity() {
    Bundle bundle = new Bundle();
    // The record travels to the edit activity serialized under the key "excretion", so the
    // activity edits a deserialized copy, not this instance.
    bundle.putSerializable("excretion", excretion);
    Intent editIntent = new Intent(context, EditExcretionsActivity.class);
    editIntent.putExtras(bundle);
    context.startActivity(editIntent);
  }

  @Override
  public void doDelete() {
    excretionService.delete(excretion.getId());
    excretionsStateSynchronizer.synchronizeDelete(excretion);
  }
}
