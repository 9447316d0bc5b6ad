/*
 * Shared base for the today-summary buttons. It supplies white text colouring for plain text views
 * and smart-timer views, and it reads the header background drawable from the current skin in the
 * properties registry. It takes the icon from the button type that the subclass reports. By
 * default it neither fills the top header with colour nor supplies a header drawable.
 */
package au.com.melridex.android.babyfeeding.client.android.today.summary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.melridex.android.babyfeeding.utilities.smarttimer.SmartTimerView;

public abstract class AbstractTodaySummaryButtonInitializer implements TodaySummaryButtonInitializer {

    /**
     * Read as hours by the button factory's staleness check: records that started more than 72
     * hours ago are dropped.
     */
    public static final int MAX_TIMEFRAME_FOR_DAYS_AGO_TRUNCATION = 72;
    /**
     * Label for a record older than the truncation window.
     */
    protected static final String TEXT_FOR_MAX_TIMEFRAME_AGO = "3+ days ago";

    private final ApplicationPropertiesRegistryImpl registry;

    private Activity activity;

    public AbstractTodaySummaryButtonInitializer(Activity activity) {
        this.activity = activity;
        this.registry = new ApplicationPropertiesRegistryImpl(activity);
    }

    protected Activity getActivity() {
        return activity;
    }

    protected void configureTextViewColor(TextView textView) {
        textView.setTextColor(getTextColor());
    }

    protected void configureSmartTimerTextViewColor(SmartTimerView smartTimerView) {
        smartTimerView.setTextColor(getTextColor());
    }

    private int getTextColor() {
        // The colour is parsed again on every call; it is the same for every button.
        return Color.parseColor("#FFFFFF"); // white
    }

    @Override
    public Integer headerBackgroundResource() {
        // The background comes from the active skin, so it follows whichever skin the registry
        // reports.
        return registry.skin().f().drawableTodaySummaryButtonBackground();
    }

    @Override
    public Integer getIconResourceId() {
        // Relies on the subclass's `getButtonType` to pick the icon.
        return getButtonType().getIconResourceId();
    }

    @Override
    public boolean fillTopHeaderWithBackgroundColor() {
        return false;
    }

    @Override
    public Drawable headerBackgroundDrawable() {
        return null;
    }
}
