package au.com.melridex.android.babyfeeding.utilities.date;

import android.content.Context;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * A duration in whole hours and the minutes left over.
 */
public class HourlyDuration {

    private final long durationInMilliseconds;

    public HourlyDuration(long durationInMilliseconds) {
        this.durationInMilliseconds = durationInMilliseconds;
    }

    public long getHours() {
        return durationInMilliseconds / 3600000L;
    }

    /**
     * e.g. "2 hrs, 5 mins", with the unit words from the string resources.
     */
    public String getInternationalizableString(Context context) {
        long minutes = (durationInMilliseconds / 60000L) % 60L;
        return getHours() + " " + context.getString(R.string.InternationalizableSubstitutionString_hours) + ", " + minutes + " "
                + context.getString(R.string.InternationalizableSubstitutionString_minutes);
    }
}
