package au.com.melridex.android.babyfeeding.alarms;

/**
 * The alarm sound chosen in AlarmPreference, stored by name.
 */
public enum AlarmSoundType {
    DEFAULT
}
