/*
 * Loads the feed from the intent, copies its start and end into two Calendars and shows them in
 * tappable rows. A tap opens a date picker that leads into a time picker, and the result
 * overwrites that Calendar. Save checks the times, copies them and the note onto the feed and
 * calls the overridable update; the home widgets are synced and the screen closed only when update
 * succeeds. Delete calls the overridable doDelete and then reports the id to the widgets.
 * Subclasses plug in their own service through these two hooks.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.InvalidFeedingHistoryException;
import au.com.melridex.android.babyfeeding.utilities.date.DatePickerDialogFactory;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditTextBlock;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedDialogThreeButtons;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * Edits the start, end and note of the feed passed as the "feedingHistory" extra, shows its pauses,
 * and deletes it. A running feed keeps running: its end is not offered. A tap on a time picks its
 * date, then its time. The bottle and solids edit screens add their details.
 */
public class EditBreastFeedingHistoryItemActivity extends AbstractEditFeedingHistoryActivity {

    /**
     * Shared with subclasses, which cast it to their own history type; it is set in onCreate.
     */
    protected FeedingHistory feedingHistory;
    /**
     * These hold the edited times, and the feed object itself changes only in save, so closing the
     * screen without saving leaves the feed untouched.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private FlattenedRowView startRow;
    private FlattenedRowView endRow;
    private FlattendEditTextBlock noteField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_feeding_history_item);
        // getExtras() is used without a check, so the screen must be started with the
        // "feedingHistory" extra.
        feedingHistory = (FeedingHistory) getIntent().getExtras().getSerializable("feedingHistory");
        setupBanner(getString(R.string.feeds_edit_titleOf, getString(feedingHistory.getFeedingType().getResource())));
        startRow = (FlattenedRowView) findViewById(R.id.edit_feeding_history_item_start);
        endRow = (FlattenedRowView) findViewById(R.id.edit_feeding_history_item_end);
        noteField = (FlattendEditTextBlock) findViewById(R.id.edit_feeding_history_item_note);
        noteField.setText(feedingHistory.getNote());
        start.setTime(feedingHistory.getStartTime());
        startRow.setOnClickListener(v -> pick(start, startRow));
        // For a running feed, end keeps the current time from Calendar.getInstance() and is still
        // formatted below, but its row is hidden and not clickable.
        if (feedingHistory.isInProgress()) {
            endRow.setVisibility(View.GONE);
        } else {
            end.setTime(feedingHistory.getEndTime());
            endRow.setOnClickListener(v -> pick(end, endRow));
        }
        show(start, startRow);
        show(end, endRow);
        initializePauseTable(feedingHistory);

        FlattenedDialogThreeButtons buttons = (FlattenedDialogThreeButtons) findViewById(R.id.edit_feeding_history_item_buttons);
        buttons.setOnClickListenerForLeft(v -> delete());
        buttons.setOnClickListenerForMiddle(v -> finish());
        buttons.setOnClickListenerForRight(v -> save());
    }

    private void pick(final Calendar time, final FlattenedRowView row) {
        // The date picker opens on the Calendar's date; its year, month and day are captured by
        // the time picker callback, which opens on the Calendar's hour and minute in the device's
        // 12- or 24-hour format.
        DatePickerDialogFactory.newInstance(this, (datePicker, year, month, day) ->
                new TimePickerDialog(this, registry.skin().f().pickerDialogTheme(), (timePicker, hour, minute) -> {
                    // Seconds and milliseconds are zeroed, so picking 14:05 stores 14:05:00.000.
                    time.set(year, month, day, hour, minute, 0);
                    time.set(Calendar.MILLISECOND, 0);
                    show(time, row);
                }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), DateFormat.is24HourFormat(this)).show(),
                new DateTime(time.getTime())).show();
    }

    private void show(Calendar time, FlattenedRowView row) {
        row.setFlattened_row_title_text(DATE_FORMATTER.formatDateFor(time.getTime()) + " " + DATE_FORMATTER.formatTime(time.getTime(), this));
    }

    private void validate(Date newStart, Date newEnd) throws InvalidFeedingHistoryException {
        // A null end, which means a running feed, skips the check; an end equal to the start is
        // rejected as well as an earlier one.
        if (newEnd != null && !newEnd.after(newStart)) {
            throw new InvalidFeedingHistoryException(getString(R.string.feeds_edit_endBeforeStart));
        }
    }

    private void save() {
        // Running feeds are saved with a null end so they stay in progress.
        Date newEnd = feedingHistory.isInProgress() ? null : end.getTime();
        try {
            validate(start.getTime(), newEnd);
        } catch (InvalidFeedingHistoryException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            // Nothing has been written to the feed yet, so leaving here changes nothing.
            return;
        }
        feedingHistory.setStartTime(start.getTime());
        feedingHistory.setEndTime(newEnd);
        feedingHistory.setNote(noteField.getText());
        // When update returns false, the new times and note stay on the feed object, but the
        // widget sync is skipped and the screen stays open.
        if (update()) {
            new WidgetStateSynchronizer(this).synchronizeFeedUpdated(feedingHistory);
            finish();
        }
    }

    private void delete() {
        // Deletes first, then gives the id to the widget sync; the screen closes without asking
        // for confirmation.
        doDelete();
        new WidgetStateSynchronizer(this).syncFeedDeleted(feedingHistory.getId());
        finish();
    }

    /**
     * Stores the edited feed; false (with a message) keeps the screen open.
     */
    protected boolean update() {
        // The bottle and solids screens override this and doDelete to use their own services.
        new FeedingServiceImpl(this).update(feedingHistory);
        return true;
    }

    protected void doDelete() {
        new FeedingServiceImpl(this).delete(feedingHistory.getId());
    }
}
