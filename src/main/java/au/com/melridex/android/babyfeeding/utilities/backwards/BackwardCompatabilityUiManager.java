package au.com.melridex.android.babyfeeding.utilities.backwards;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the old (legacy) screen style is kept for installs from before the new one; chosen
 * once by Migration74, new UI by default.
 */
public class BackwardCompatabilityUiManager {

    private static final String PREFERENCE_FILE = "au.com.veltelor.android.babyfeeding.client.android.BackwardCompatabilityUiManager";
    private static final String LEGACY_UI = "LEGACY_UI";

    private final Context context;

    public BackwardCompatabilityUiManager(Context context) {
        this.context = context;
    }

    public boolean isLegacyUi() {
        return getPreferences().getBoolean(LEGACY_UI, false);
    }

    public void setLegacyUi(boolean legacyUi) {
        getPreferences().edit().putBoolean(LEGACY_UI, legacyUi).commit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }
}
