/*
 * Holds a Calendar seeded from the initial date and keeps the row's text in step with it. A tap
 * opens a date picker at the current value, and choosing a date opens a time picker at the current
 * hour and minute. The calendar changes only when a time is chosen, so cancelling either dialog
 * leaves it as it was.
 */
package au.com.melridex.android.babyfeeding.client.android.pumpings;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;

import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.DatePickerDialogFactory;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * A row showing a date and time; a tap picks the date, then the time.
 */
public class DateTimeRow {

    private final Activity activity;
    private final FlattenedRowView row;
    private final Calendar time = Calendar.getInstance();

    public DateTimeRow(Activity activity, FlattenedRowView row, Date initialTime) {
        this.activity = activity;
        this.row = row;
        time.setTime(initialTime);
        show();
        row.setOnClickListener(v -> DatePickerDialogFactory.newInstance(activity, (datePicker, year, month, day) ->
                new TimePickerDialog(activity, new ApplicationPropertiesRegistryImpl(activity).skin().f().pickerDialogTheme(), (timePicker, hour, minute) -> {
                    // Seconds and milliseconds are zeroed, so an initial 10:15:42.500 picked again
                    // at 10:15 becomes 10:15:00.000; without a completed pick the initial value
                    // keeps its seconds.
                    time.set(year, month, day, hour, minute, 0);
                    time.set(Calendar.MILLISECOND, 0);
                    show();
                }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), DateFormat.is24HourFormat(activity)).show(),
                new DateTime(time.getTime())).show());
    }

    /**
     * Calendar.getTime returns a new Date on each call, so callers cannot change the row's value
     * through the result.
     */
    public Date getTime() {
        return time.getTime();
    }

    private void show() {
        BabyFeedingDateFormatter formatter = new BabyFeedingDateFormatter();
        row.setFlattened_row_title_text(formatter.formatDateFor(time.getTime()) + " " + formatter.formatTime(time.getTime(), activity));
    }
}
