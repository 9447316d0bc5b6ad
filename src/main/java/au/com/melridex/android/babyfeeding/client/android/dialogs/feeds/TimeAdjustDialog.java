/*
 * Opens a time picker preset to the running record's start. On confirmation it turns the picked
 * hour and minute into a full date with latestPast, checks that date against the previous record's
 * start fetched at that moment, and either shows a warning or passes the date on.
 */
package au.com.melridex.android.babyfeeding.client.android.dialogs.feeds;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TimePicker;
import android.widget.Toast;

import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Moves the start of the record in progress: the chosen time of day is taken as its latest past
 * occurrence, and must fall after the previous record's start before the listener gets it.
 */
public class TimeAdjustDialog extends TimePickerDialog {

    public TimeAdjustDialog(final Context context, Date currentStartTime, final TimeOfPreviousRecordSource previousRecordSource,
                            final TimeAdjustedListener timeAdjustedListener) {
        super(context, new OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Example: at 08:15, picking 22:30 gives 22:30 yesterday, while picking 07:00
                // gives 07:00 today.
                Date newStartTime = latestPast(hourOfDay, minute);
                Date previous = previousRecordSource.loadTimeOfPreviousRecord();
                // A start equal to the previous one is rejected too, and on rejection the listener
                // is not called.
                if (previous != null && !newStartTime.after(previous)) {
                    Toast.makeText(context, R.string.adjustTime_beforePrevious, Toast.LENGTH_LONG).show();
                } else {
                    timeAdjustedListener.onComplete(newStartTime);
                }
            }
        }, fieldOf(currentStartTime, Calendar.HOUR_OF_DAY), fieldOf(currentStartTime, Calendar.MINUTE), DateFormat.is24HourFormat(context));
        setTitle(R.string.adjustTime_title);
    }

    /**
     * Reads the field in the device's default time zone, the same one latestPast builds its times
     * in.
     */
    private static int fieldOf(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }

    static Date latestPast(int hourOfDay, int minute) {
        Calendar now = Calendar.getInstance();
        Calendar time = (Calendar) now.clone();
        time.set(Calendar.HOUR_OF_DAY, hourOfDay);
        time.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed, so picking the current minute yields a time not
        // after now, and it stays on today.
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        if (time.after(now)) {
            time.add(Calendar.DAY_OF_MONTH, -1);
        }
        return time.getTime();
    }
}
