package au.com.melridex.android.babyfeeding.client.android.reports;

import android.content.Context;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Formats a y value in minutes as a time: 45 gives "45 min", 90 gives "1 h 30 min", 120 gives
 * "2 h". Fractions of a minute are dropped.
 */
public class YAxisTimeFormatter {

    private final String hours;
    private final String minutes;

    public YAxisTimeFormatter(Context context) {
        hours = context.getString(R.string.report_axis_hours);
        minutes = context.getString(R.string.report_axis_minutes);
    }

    public String format(double valueInMinutes) {
        long total = (long) valueInMinutes;
        long h = total / 60;
        long m = total % 60;
        if (h == 0) {
            return m + " " + minutes;
        }
        return m == 0 ? h + " " + hours : h + " " + hours + " " + m + " " + minutes;
    }
}
