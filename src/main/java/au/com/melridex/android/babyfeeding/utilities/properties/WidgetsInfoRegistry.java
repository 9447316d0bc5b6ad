/*
 * Decides when to show a one-off notice about widgets, backed by a flag and a timestamp in shared
 * preferences. The first check starts a 32-hour timer, and later checks return true once it has
 * run out. markAsReadLater restarts the timer, and markAsInformed suppresses the notice
 * permanently.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

import android.content.Context;
import android.content.SharedPreferences;

public class WidgetsInfoRegistry extends AbstractPropertiesRegistry {
    
    private static final String HAS_BEEN_INFORMED_OF_WIDGETS = "HAS_BEEN_INFORMED_OF_WIDGETS";
    private static final String LAST_BEEN_INFORMED_OF_WIDGETS_AT = "LAST_BEEN_INFORMED_OF_WIDGETS_AT";

    public WidgetsInfoRegistry(Context context) {
        super(context);
    }

    public boolean isTimeToInform() {
        if (hasBeenInformed()) {
            return false;
        }
        
        // lastRatedAt holds the time the timer was last started; zero means never, so the first
        // call records now and returns false.
        long lastRatedAt = getPreferences().getLong(LAST_BEEN_INFORMED_OF_WIDGETS_AT, 0);
        if (lastRatedAt == 0) {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putLong(LAST_BEEN_INFORMED_OF_WIDGETS_AT, System.currentTimeMillis());
            editor.commit();
            
            return false;
        }
        
        // Example: with the timer started at t, this returns true once now exceeds t + 115,200,000
        // ms.
        return (System.currentTimeMillis() > (lastRatedAt + getRatingsReminderSleepTime()));
    }
    
    private boolean hasBeenInformed() {
        return getPreferences().getBoolean(HAS_BEEN_INFORMED_OF_WIDGETS, false);
    }

    public void markAsInformed() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(HAS_BEEN_INFORMED_OF_WIDGETS, true);
        editor.commit();
    }
    
    public void markAsReadLater() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(LAST_BEEN_INFORMED_OF_WIDGETS_AT, System.currentTimeMillis());
        editor.commit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("au.com.veltelor.android.babyfeeding.client.android.PreferenceFile", Context.MODE_PRIVATE);
    }
    
    private long getRatingsReminderSleepTime() {
        return 32L * 60L * 60L * 1000L; // 32 hours
    }
    
}
