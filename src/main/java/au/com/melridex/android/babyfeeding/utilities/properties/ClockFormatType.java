/*
 * Lists the two clock display formats, each with a sort order and a string resource for its
 * on-screen label. Two lookups turn a stored enum name or a displayed label back into a value, and
 * both fall back to HOURS_12 when nothing matches.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

import android.app.Activity;

import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Arrays;
import java.util.List;

public enum ClockFormatType {

    HOURS_12("12 Hour (am/pm)", 0, R.string.clock_format_type_12_hr),
    HOURS_24("24 Hour", 1, R.string.clock_format_type_24_hr),
    ;

    public static ClockFormatType DEFAULT = ClockFormatType.HOURS_12;

    public static List<ClockFormatType> valuesOrdered() {
        return Arrays.asList(ClockFormatType.HOURS_12, ClockFormatType.HOURS_24);
    }

    /**
     * Matches exact enum names. Null, an empty string or a name with different casing yields
     * HOURS_12 instead of throwing as valueOf would.
     */
    public static ClockFormatType valueSafely(String valueString) {
        ClockFormatType toReturn = HOURS_12;

        for(ClockFormatType clockFormatType : values()) {
            if (clockFormatType.name().equals(valueString)) {
                toReturn = clockFormatType;
                break;
            }
        }

        return toReturn;
    }

    /**
     * Labels are resolved in the activity's current locale before comparing. A label saved in
     * another language therefore falls back to HOURS_12.
     */
    public static ClockFormatType fromLabel(String labelString, Activity activity) {
        ClockFormatType toReturn = HOURS_12;

        for(ClockFormatType clockFormatType : values()) {
            String thisFormatTypeLabel = clockFormatType.getLabel(activity);
            if (thisFormatTypeLabel.equals(labelString)) {
                toReturn = clockFormatType;
                break;
            }
        }

        return toReturn;
    }

    private final String label;
    private final int order;
    private final int labelResourceId;

    ClockFormatType(String label, int order, int labelResourceId) {
        this.label = label;
        this.order = order;
        this.labelResourceId = labelResourceId;
    }

    public boolean is24Hour() {
        return this == ClockFormatType.HOURS_24;
    }

    public int getOrder() {
        return order;
    }

    public String getLabel(Activity activity) {
        String ret = activity.getString(labelResourceId);
        return ret;
    }
}
