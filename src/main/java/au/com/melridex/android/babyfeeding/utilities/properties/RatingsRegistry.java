/*
 * Decides when a paid user should be prompted to rate the app, either by a dialog (isTimeToRate)
 * or by a rate-me row (isShowRateMeRow), using a flag and two timestamps kept in shared
 * preferences. Each timer starts the first time its check runs: that call stores the current time
 * and returns false, and later calls compare against it. isTimeToRate defers to isShowRateMeRow,
 * so only one of the two prompts is offered at a time. selectedToRate turns the row off for good,
 * and registerAskedToRate restarts the dialog's one-day wait.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

import android.content.Context;
import android.content.SharedPreferences;

public class RatingsRegistry extends AbstractPropertiesRegistry {
    
    private static final String HAS_RATED = "HAS_RATED";
    private static final String LAST_ASKED_TO_RATE_AT = "LAST_RATED_AT";
    private static final String FIRST_CHECKED_FOR_ROW_RATING = "FIRST_CHECKED_FOR_ROW_RATING";
    
    private ApplicationPropertiesRegistry applicationPropertiesRegistry;
    
    public RatingsRegistry(Context context) {
        super(context);
        applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(context);
    }
    
    public boolean hasRated() {
        return getPreferences().getBoolean(HAS_RATED, false);
    }

    /**
     * Calling this can also write FIRST_CHECKED_FOR_ROW_RATING, because it calls isShowRateMeRow.
     * Example: registerAskedToRate stored t, so this returns true only once now exceeds t +
     * 86,400,000 ms.
     */
    public boolean isTimeToRate() {
        if (!applicationPropertiesRegistry.isPaidFor()) {
            return false;
        }
        
        // Zero means no timestamp is stored yet, so the dialog cannot appear before a full day has
        // passed since the first check.
        long lastRatedAt = getPreferences().getLong(LAST_ASKED_TO_RATE_AT, 0);
        if (lastRatedAt == 0) {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putLong(LAST_ASKED_TO_RATE_AT, System.currentTimeMillis());
            editor.commit();
            
            return false;
        }

        if (isShowRateMeRow()) { // Don't want both to be returned at the same time
            return false;
        }
        
        return (System.currentTimeMillis() > (lastRatedAt + getRatingsReminderSleepTime()));
    }

    public boolean isShowRateMeRow() {
        if (hasRated()) {
            return false;
        }
        
        if (!applicationPropertiesRegistry.isPaidFor()) {
            return false;
        }
        
        // Underlying pro users never get the row, though they can still get the dialog.
        if (applicationPropertiesRegistry.isUnderlyingPro()) {
            return false;
        }

        long firstChecked = getPreferences().getLong(FIRST_CHECKED_FOR_ROW_RATING, 0);
        if (firstChecked == 0) {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putLong(FIRST_CHECKED_FOR_ROW_RATING, System.currentTimeMillis());
            editor.commit();
            
            return false;
        }
        
        // Example: with firstChecked at t, the row shows once now passes t + 432,000,000 ms, and
        // it stays until selectedToRate sets HAS_RATED.
        return (System.currentTimeMillis() > (firstChecked + getRatingRowReminderTime()));
    }

    public void selectedToRate() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(HAS_RATED, true);
        editor.commit();
    }

    public void registerAskedToRate() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(LAST_ASKED_TO_RATE_AT, System.currentTimeMillis());
        editor.commit();
    }
    
    /**
     * This is the same preference file WidgetsInfoRegistry uses, with different keys.
     */
    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("au.com.veltelor.android.babyfeeding.client.android.PreferenceFile", Context.MODE_PRIVATE);
    }
    
    private long getRatingRowReminderTime() {
        return 5L * 24L * 60 * 60 * 1000; // 5 days
    }
    
    private long getRatingsReminderSleepTime() {
        return 24L * 60L * 60L * 1000L;
    }
    
}
