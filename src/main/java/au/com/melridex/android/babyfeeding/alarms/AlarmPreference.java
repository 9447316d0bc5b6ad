/*
 * Keeps the user's chosen alarm sound in a private SharedPreferences file, keyed by the
 * AlarmSoundType constant's name. getCurrent returns whatever setCurrent last committed, or
 * DEFAULT when nothing has been saved yet.
 */
package au.com.melridex.android.babyfeeding.alarms;

import android.content.Context;
import android.content.SharedPreferences;

public class AlarmPreference {

    private static final String PREFERENCE_FILE = "au.com.veltelor.android.babyfeeding.client.android.AlarmPreference";
    private static final String CHOSEN_SOUND = "AlarmPreference.CHOSEN_SOUND";

    private final Context context;

    public AlarmPreference(Context context) {
        this.context = context;
    }

    public AlarmSoundType getCurrent() {
        SharedPreferences preferences = getPreferences();
        String soundName = preferences.getString(CHOSEN_SOUND, AlarmSoundType.DEFAULT.name());
        // valueOf throws IllegalArgumentException if the stored text no longer matches any
        // AlarmSoundType constant name.
        return AlarmSoundType.valueOf(soundName);
    }

    public void setCurrent(AlarmSoundType alarmSoundType) {
        SharedPreferences.Editor preferences = getPreferences().edit();
        preferences.putString(CHOSEN_SOUND, alarmSoundType.name());
        // commit writes to disk before returning, on the calling thread.
        preferences.commit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

}
