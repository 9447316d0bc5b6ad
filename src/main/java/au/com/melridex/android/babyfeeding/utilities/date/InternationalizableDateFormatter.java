package au.com.melridex.android.babyfeeding.utilities.date;

import android.content.Context;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * Dates relative to today, weekday names in the app's language, and durations.
 */
public class InternationalizableDateFormatter {

    private final Context context;

    public InternationalizableDateFormatter(Context context) {
        this.context = context;
    }

    /**
     * "today", "yesterday", "3 days ago"; a later day gives its date.
     */
    public String formatEnglishDateFromToday(Date date) {
        int days = Days.daysBetween(new LocalDate(date.getTime()), new LocalDate()).getDays();
        if (days == 0) {
            return "today";
        }
        if (days == 1) {
            return "yesterday";
        }
        if (days > 1) {
            return days + " days ago";
        }
        return DateTimeFormat.mediumDate().print(date.getTime());
    }

    /**
     * The weekday's name in the language the app's resources use, e.g. "Monday".
     */
    public String formatForDayOfTheWeekString(Date date) {
        return new DateTime(date).dayOfWeek().getAsText(context.getResources().getConfiguration().locale);
    }

    /**
     * As a clock: "4:05" for 4 minutes 5 seconds, "1:02:03" from an hour.
     */
    public String formatForDuration(long durationInMilliseconds) {
        long seconds = durationInMilliseconds / 1000L;
        long hours = seconds / 3600L;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, (seconds / 60L) % 60L, seconds % 60L);
        }
        return String.format("%d:%02d", seconds / 60L, seconds % 60L);
    }
}
