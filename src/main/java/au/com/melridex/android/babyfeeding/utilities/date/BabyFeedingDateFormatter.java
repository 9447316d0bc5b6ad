package au.com.melridex.android.babyfeeding.utilities.date;

import android.content.Context;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.Date;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The app's fixed date formats. Instances are shared between threads (Joda formatters are
 * immutable). SQL text is UTC to the millisecond, so parseForSql(formatForSql(d)) equals d.
 */
public class BabyFeedingDateFormatter {

    private static final DateTimeFormatter SQL = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSS").withZoneUTC();
    private static final DateTimeFormatter DATE = DateTimeFormat.forPattern("d MMM yyyy");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormat.forPattern("d MMM yyyy HH:mm");
    private static final DateTimeFormatter DAY_FOR_CSV = DateTimeFormat.forPattern("yyyy-MM-dd");
    private static final DateTimeFormatter REPORT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter FILENAME = DateTimeFormat.forPattern("yyyy-MM-dd_HH-mm-ss");
    private static final DateTimeFormatter TIME_12 = DateTimeFormat.forPattern("h:mm a");
    private static final DateTimeFormatter TIME_24 = DateTimeFormat.forPattern("HH:mm");

    public String formatForSql(Date date) {
        return SQL.print(date.getTime());
    }

    /**
     * Throws IllegalArgumentException for text not in formatForSql's form.
     */
    public Date parseForSql(String text) {
        return SQL.parseDateTime(text).toDate();
    }

    public String formatDateFor(Date date) {
        return DATE.print(date.getTime());
    }

    public String formatDateTimeFor(Date date) {
        return DATE_TIME.print(date.getTime());
    }

    public String formatDayForCsv(Date date) {
        return DAY_FOR_CSV.print(date.getTime());
    }

    public String formatForReport(Date date) {
        return REPORT.print(date.getTime());
    }

    public String formatForFilename(Date date) {
        return FILENAME.print(date.getTime());
    }

    /**
     * The time of day in the clock format chosen in the settings (12 or 24 hour).
     */
    public String formatTime(Date date, Context context) {
        boolean is24Hour = new ApplicationPropertiesRegistryImpl(context).getClockFormatType().is24Hour();
        return (is24Hour ? TIME_24 : TIME_12).print(date.getTime());
    }
}
