/*
 * Copies the sleep's start and end into two Calendars and lets the user change them through
 * chained date and time pickers. The changes and the note are written back only after a check that
 * the end is not before the start. Saving persists through SleepingsRegistry, then calls
 * clearLatest on UpdateSleepingTimeService and syncs the home widgets before closing; the left
 * button just finishes.
 */
package au.com.melridex.android.babyfeeding.client.android.sleepings;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.sleepings.InvalidSleepingException;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.DatePickerDialogFactory;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditTextBlock;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedDialogTwoButtons;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * Edits the start, end and note of the sleep passed as the "sleeping" extra. A running sleep keeps
 * running: only its start and note are offered. A tap on a time picks its date, then its time.
 */
public class EditSleepingActivity extends OneScreenDeepActivity {

  private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
  /**
   * These are working copies: edits land here and reach the sleep only in save, so leaving without
   * saving discards them. For a running sleep, end keeps the moment the activity was created and
   * is never saved.
   */
  private final Calendar start = Calendar.getInstance();
  private final Calendar end = Calendar.getInstance();
  private Sleeping sleeping;
  private FlattenedRowView startRow;
  private FlattenedRowView endRow;
  private FlattendEditTextBlock noteField;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.edit_sleeping);
    // Requires extras holding a Sleeping under "sleeping"; with no extras this call chain throws.
    sleeping = (Sleeping) getIntent().getExtras().getSerializable("sleeping");
    start.setTime(sleeping.getStartTime());
    startRow = (FlattenedRowView) findViewById(R.id.edit_sleeping_start);
    endRow = (FlattenedRowView) findViewById(R.id.edit_sleeping_end);
    noteField = (FlattendEditTextBlock) findViewById(R.id.edit_sleeping_note);
    noteField.setText(sleeping.getNote());
    startRow.setOnClickListener(v -> pick(start, startRow));
    if (sleeping.isInProgress()) {
      endRow.setVisibility(View.GONE);
    } else {
      end.setTime(sleeping.getEndTime());
      endRow.setOnClickListener(v -> pick(end, endRow));
    }
    show(start, startRow);
    // Runs even when the end row is hidden, so the hidden row still gets text.
    show(end, endRow);

    FlattenedDialogTwoButtons buttons = (FlattenedDialogTwoButtons) findViewById(R.id.edit_sleeping_buttons);
    buttons.setOnClickListenerForLeft(v -> finish());
    buttons.setOnClickListenerForRight(v -> save());
  }

  /**
   * Shows the date picker first; its callback opens a time picker seeded with the current hour and
   * minute. The chosen fields overwrite the Calendar with seconds zeroed, but milliseconds stay as
   * they were: 10:15:42.500 set to 11:30 becomes 11:30:00.500.
   */
  private void pick(final Calendar time, final FlattenedRowView row) {
    DatePickerDialogFactory.newInstance(this, (datePicker, year, month, day) ->
        new TimePickerDialog(this, registry.skin().f().pickerDialogTheme(), (timePicker, hour, minute) -> {
          time.set(year, month, day, hour, minute, 0);
          show(time, row);
        }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), DateFormat.is24HourFormat(this)).show(),
        new DateTime(time.getTime())).show();
  }

  private void show(Calendar time, FlattenedRowView row) {
    row.setFlattened_row_title_text(dateFormatter.formatDateFor(time.getTime()) + " " + dateFormatter.formatTime(time.getTime(), this));
  }

  /**
   * Only a non-null end strictly before the start fails: a null end, as for a running sleep, and
   * an end equal to the start both pass.
   */
  private static void validate(Date start, Date end, String message) throws InvalidSleepingException {
    if (end != null && end.before(start)) {
      throw new InvalidSleepingException(message);
    }
  }

  private void save() {
    // A running sleep keeps a null end so it stays in progress.
    Date newEnd = sleeping.isInProgress() ? null : end.getTime();
    try {
      // The check runs before any setter, so a rejected save leaves the sleep object unchanged and
      // the screen open.
      validate(start.getTime(), newEnd, getString(R.string.sleeps_endBeforeStart));
    } catch (InvalidSleepingException e) {
      Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
      return;
    }
    sleeping.setStartTime(start.getTime());
    sleeping.setEndTime(newEnd);
    sleeping.setNote(noteField.getText());
    new SleepingsRegistry(this).update(sleeping);
    UpdateSleepingTimeService.clearLatest();
    new WidgetStateSynchronizer(this).synchronizeSleepUpdated();
    finish();
  }
}
