package au.com.melridex.android.babyfeeding.client.android.today.summary;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One button of the today screen's summary bar: its header and icon, and the texts it fills in.
 */
public interface TodaySummaryButtonInitializer {

    Integer headerBackgroundResource();

    Integer getIconResourceId();

    boolean fillTopHeaderWithBackgroundColor();

    Drawable headerBackgroundDrawable();

    TodaySummaryButtonType getButtonType();

    /**
     * Fills the title and text of a button inflated from today_summary_button and wires its tap.
     */
    void initialize(View button);
}
