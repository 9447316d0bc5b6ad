/*
 * Loads a diaper record from the launching intent and copies its time into a working calendar. The
 * date and time pickers change that calendar, and each change redraws both rows. Nothing reaches
 * the record until the right button is pressed: save then writes the time and note into it, stores
 * it, updates dependent state and closes. The left button closes without writing.
 */
package au.com.melridex.android.babyfeeding.client.android.excretions;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.excretions.Excretion;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.DatePickerDialogFactory;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditTextBlock;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedDialogTwoButtons;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedValue;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Calendar;

import org.joda.time.DateTime;

/**
 * Edits the time and note of the diaper passed as the "excretion" extra; its type stays as
 * recorded.
 */
public class EditExcretionsActivity extends OneScreenDeepActivity {

    private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
    /**
     * Working copy of the record's time; the pickers edit only this until save.
     */
    private final Calendar time = Calendar.getInstance();
    private Excretion excretion;
    private FlattenedRowView dateRow;
    private FlattenedRowView timeRow;
    private FlattendEditTextBlock noteField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_excretion);
        excretion = (Excretion) getIntent().getExtras().getSerializable("excretion");
        // Must run before showTime and before either picker opens, as both read from this
        // calendar.
        time.setTime(excretion.getExcretionTime());

        ((FlattenedValue) findViewById(R.id.edit_excretion_type)).setText(getString(excretion.getType().getResource()));
        dateRow = (FlattenedRowView) findViewById(R.id.edit_excretion_date);
        timeRow = (FlattenedRowView) findViewById(R.id.edit_excretion_time);
        noteField = (FlattendEditTextBlock) findViewById(R.id.edit_excretion_note);
        noteField.setText(excretion.getNotes());
        showTime();

        dateRow.setOnClickListener(v -> DatePickerDialogFactory.newInstance(this, (picker, year, month, day) -> {
            // Changes only the date fields, so the chosen hour and minute survive a date change.
            time.set(year, month, day);
            showTime();
        }, new DateTime(time.getTime())).show());
        timeRow.setOnClickListener(v -> new TimePickerDialog(this, registry.skin().f().pickerDialogTheme(), (picker, hour, minute) -> {
            // Seconds and milliseconds keep their recorded values; only the hour and minute
            // change.
            time.set(Calendar.HOUR_OF_DAY, hour);
            time.set(Calendar.MINUTE, minute);
            showTime();
        }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), DateFormat.is24HourFormat(this)).show());

        FlattenedDialogTwoButtons buttons = (FlattenedDialogTwoButtons) findViewById(R.id.edit_excretion_buttons);
        buttons.setOnClickListenerForLeft(v -> finish());
        buttons.setOnClickListenerForRight(v -> save());
    }

    /**
     * Called after every picker change, so both rows always show the same calendar.
     */
    private void showTime() {
        dateRow.setFlattened_row_title_text(dateFormatter.formatDateFor(time.getTime()));
        timeRow.setFlattened_row_title_text(dateFormatter.formatTime(time.getTime(), this));
    }

    private void save() {
        excretion.setExcretionTime(time.getTime());
        excretion.setNotes(noteField.getText());
        // The record is stored first, then the synchronizer is told of the update, and only then
        // does the screen close.
        new ExcretionService(this).update(excretion);
        new ExcretionsStateSynchronizer(this).synchronizeUpdate(excretion);
        finish();
    }
}
