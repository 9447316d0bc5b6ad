/*
 * Maps each baby tooth to its due age in months, a display colour and a label resource.
 * getDueDateFrom adds the months to a birth date with Joda-Time. getLabel looks the label up in
 * the given Context.
 */
package au.com.melridex.android.babyfeeding.teeth;

import android.content.Context;
import android.graphics.Color;

import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

import org.joda.time.DateTime;

/**
 * The twenty baby teeth, stored by name() in teeth.tooth_position. Each is due at the start of
 * its usual eruption range in months (upper: central incisor 8, lateral incisor 9, first molar
 * 13, canine 16, second molar 25; lower: central incisor 6, lateral incisor 10, first molar 14,
 * canine 17, second molar 23), and each kind of tooth has its own colour.
 */
public enum TeethPosition {

    /**
     * The constants run around the mouth: upper right from back to front, upper left from front to
     * back, then lower left from back to front and lower right from front to back. values()
     * returns them in this order.
     */
    UPPER_RIGHT_SECOND_MOLAR(25, "#FFE53935", R.string.teeth_position_upper_right_second_molar),
    UPPER_RIGHT_FIRST_MOLAR(13, "#FF8E24AA", R.string.teeth_position_upper_right_first_molar),
    UPPER_RIGHT_CANINE(16, "#FFFB8C00", R.string.teeth_position_upper_right_canine),
    UPPER_RIGHT_LATERAL_INCISOR(9, "#FF43A047", R.string.teeth_position_upper_right_lateral_incisor),
    UPPER_RIGHT_CENTRAL_INCISOR(8, "#FF1E88E5", R.string.teeth_position_upper_right_central_incisor),
    UPPER_LEFT_CENTRAL_INCISOR(8, "#FF1E88E5", R.string.teeth_position_upper_left_central_incisor),
    UPPER_LEFT_LATERAL_INCISOR(9, "#FF43A047", R.string.teeth_position_upper_left_lateral_incisor),
    UPPER_LEFT_CANINE(16, "#FFFB8C00", R.string.teeth_position_upper_left_canine),
    UPPER_LEFT_FIRST_MOLAR(13, "#FF8E24AA", R.string.teeth_position_upper_left_first_molar),
    UPPER_LEFT_SECOND_MOLAR(25, "#FFE53935", R.string.teeth_position_upper_left_second_molar),
    LOWER_LEFT_SECOND_MOLAR(23, "#FFE53935", R.string.teeth_position_lower_left_second_molar),
    LOWER_LEFT_FIRST_MOLAR(14, "#FF8E24AA", R.string.teeth_position_lower_left_first_molar),
    LOWER_LEFT_CANINE(17, "#FFFB8C00", R.string.teeth_position_lower_left_canine),
    LOWER_LEFT_LATERAL_INCISOR(10, "#FF43A047", R.string.teeth_position_lower_left_lateral_incisor),
    LOWER_LEFT_CENTRAL_INCISOR(6, "#FF1E88E5", R.string.teeth_position_lower_left_central_incisor),
    LOWER_RIGHT_CENTRAL_INCISOR(6, "#FF1E88E5", R.string.teeth_position_lower_right_central_incisor),
    LOWER_RIGHT_LATERAL_INCISOR(10, "#FF43A047", R.string.teeth_position_lower_right_lateral_incisor),
    LOWER_RIGHT_CANINE(17, "#FFFB8C00", R.string.teeth_position_lower_right_canine),
    LOWER_RIGHT_FIRST_MOLAR(14, "#FF8E24AA", R.string.teeth_position_lower_right_first_molar),
    LOWER_RIGHT_SECOND_MOLAR(23, "#FFE53935", R.string.teeth_position_lower_right_second_molar);

    private final int dueInMonths;
    private final int color;
    private final int labelResource;

    TeethPosition(int dueInMonths, String color, int labelResource) {
        this.dueInMonths = dueInMonths;
        // Parsed once, when the enum initialises, so getColor returns a ready int. A malformed
        // string makes parseColor throw, and the whole enum would then fail to load.
        this.color = Color.parseColor(color);
        this.labelResource = labelResource;
    }

    public Date getDueDateFrom(Date dateOfBirth) {
        // plusMonths clamps to the last day of the month. Born 31 January with 13 months gives the
        // 28th, or the 29th in a leap year, of February the next year. Joda reads a null birth
        // date as now.
        return new DateTime(dateOfBirth).plusMonths(dueInMonths).toDate();
    }

    public int getColor() {
        return color;
    }

    public String getLabel(Context context) {
        // Resolved on every call, so the label follows the Context's current locale.
        return context.getString(labelResource);
    }
}
