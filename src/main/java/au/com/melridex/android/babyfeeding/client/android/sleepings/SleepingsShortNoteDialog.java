/*
 * Backs the short note dialog for one sleep, reading the note from and writing it to that
 * Sleeping. A changed note is saved through the registry and the note view is refreshed. The
 * dialog can also open the edit screen for the sleep or delete it.
 */
package au.com.melridex.android.babyfeeding.client.android.sleepings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.dialogs.ShortNoteDialogEntity;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;

import java.util.Date;

public class SleepingsShortNoteDialog extends ShortNoteDialogEntity {

  private final Sleeping sleeping;
  private final SleepingsRegistry sleepingsRegistry;
  private BabyFeedingDateFormatter dateFormatter;
  private InternationalizableDateFormatter internationalizableDateFormatter;
  private final WidgetStateSynchronizer widgetStateSynchronizer;

  public SleepingsShortNoteDialog(Context context, Sleeping sleeping, boolean editable, TextView noteTextView) {
    super(noteTextView, editable, context);
    this.sleeping = sleeping;
    sleepingsRegistry = new SleepingsRegistry(context);
    dateFormatter = new BabyFeedingDateFormatter();
    internationalizableDateFormatter = new InternationalizableDateFormatter(context);
    widgetStateSynchronizer = new WidgetStateSynchronizer(context);

    initializeNoteTextView();
  }

  @Override
  public String getNote() {
    return sleeping.getNote();
  }

  @Override
  public void setNote(String newNote) {
    sleeping.setNote(newNote);
    // The record is saved before the view is rebuilt, so the stored note and the shown note agree.
    sleepingsRegistry.update(sleeping);
    initializeNoteTextView();
  }

  @Override
  public String getDescription() {
    Date time = sleeping.getStartTime();
    // Gives text such as "Slept at " plus the formatted start time, followed by the start date
    // phrased relative to today.
    return "Slept at " + dateFormatter.formatTime(time, context) + " " + internationalizableDateFormatter.formatEnglishDateFromToday(time);
  }

  @Override
  public void startEditActivity() {
    Intent intent = new Intent(context, EditSleepingActivity.class);
    Bundle bundle = new Bundle();
    // The edit screen receives the whole Sleeping as a serializable extra under the key sleeping.
    bundle.putSerializable("sleeping", sleeping);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  public void doDelete() {
    // Removes the record by its id, then tells the widgets the sleep was deleted.
    sleepingsRegistry.delete(sleeping.getId());
    widgetStateSynchronizer.synchronizeSleepDeleted();
  }

}
