package au.com.melridex.android.babyfeeding.sync.reminders;

/**
 * The connections auto sync may use, stored by name.
 */
public enum AcceptableSyncConnectionType {

    ANY, WIFI_ONLY;

    /**
     * An unknown or null name gives ANY.
     */
    public static AcceptableSyncConnectionType valueOfSafely(String name) {
        for (AcceptableSyncConnectionType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return ANY;
    }
}
