/*
 * Lists the ways a row's date can be shown, each with a label string resource and an order value.
 * fromLabel maps a displayed label back to its value, falling back to CLEAN when nothing matches.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

import android.app.Activity;
import android.content.Context;

import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Arrays;
import java.util.List;

public enum RowDaysAgoFormatType {

    /**
     * CLEAN and DATE_ONLY both carry order 0. valuesOrdered returns all four values in declaration
     * order, whatever these numbers are.
     */
    CLEAN(R.string.generalSettingsActivity_label_date_format_clean, 0),
    DATE_ONLY(R.string.generalSettingsActivity_label_date_format_date_only, 0),
    DAYS_AGO(R.string.generalSettingsActivity_label_date_format_days_ago, 1),
    DATE_WITH_DAYS_MINUS(R.string.generalSettingsActivity_label_date_format_date_with_days, 2),
    ;

    public static final RowDaysAgoFormatType DEFAULT = RowDaysAgoFormatType.CLEAN;

    public static List<RowDaysAgoFormatType> valuesOrdered() {
        return Arrays.asList(RowDaysAgoFormatType.CLEAN, RowDaysAgoFormatType.DATE_ONLY, RowDaysAgoFormatType.DAYS_AGO, RowDaysAgoFormatType.DATE_WITH_DAYS_MINUS);
    }

    /**
     * Labels are resolved in the activity's current locale and compared exactly. Null, or a label
     * from another language, returns CLEAN.
     */
    public static RowDaysAgoFormatType fromLabel(String labelString, Activity activity) {
        RowDaysAgoFormatType toReturn = DEFAULT;

        for(RowDaysAgoFormatType rowDaysAgoFormatType : values()) {
            String thisFormatTypeLabel = rowDaysAgoFormatType.getLabel(activity);
            if (thisFormatTypeLabel.equals(labelString)) {
                toReturn = rowDaysAgoFormatType;
                break;
            }
        }

        return toReturn;
    }

    private final int labelResourceId;
    private final int order;

    RowDaysAgoFormatType(int labelResourceId, int order) {
        this.labelResourceId = labelResourceId;
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public String getLabel(Context context) {
        String ret = context.getString(labelResourceId);
        return ret;
    }
}
