/*
 * Maps each weekday to a bar colour and a label string resource for report charts. forDate picks
 * the constant from a Date's weekday, so the order of the constants matters.
 */
package au.com.melridex.android.babyfeeding.client.android.reports;

import android.graphics.Color;

import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

import org.joda.time.DateTime;

/**
 * One bar colour and legend label per day of the week, in ISO order (Monday first).
 */
public enum BarChartDayConfiguration {
    MONDAY(R.string.report_day_monday, "#2885C5"),
    TUESDAY(R.string.report_day_tuesday, "#ff9051"),
    WEDNESDAY(R.string.report_day_wednesday, "#37aa3f"),
    THURSDAY(R.string.report_day_thursday, "#c9b400"),
    FRIDAY(R.string.report_day_friday, "#9a5745"),
    SATURDAY(R.string.report_day_saturday, "#e0569b"),
    SUNDAY(R.string.report_day_sunday, "#7e57c2");

    private final int labelResource;
    private final String color;

    BarChartDayConfiguration(int labelResource, String color) {
        this.labelResource = labelResource;
        this.color = color;
    }

    public static BarChartDayConfiguration forDate(Date date) {
        // Joda's getDayOfWeek gives 1 for Monday through 7 for Sunday, in the default time zone.
        // Subtracting 1 gives the index, so a Sunday gives 7, index 6, which is SUNDAY.
        return values()[new DateTime(date).getDayOfWeek() - 1];
    }

    public int getLabelResource() {
        return labelResource;
    }

    public int getColor() {
        return Color.parseColor(color);
    }
}
