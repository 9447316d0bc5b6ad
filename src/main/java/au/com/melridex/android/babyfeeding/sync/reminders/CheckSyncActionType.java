/*
 * Maps a stored name back to a check-sync action, falling back to AUTO_SYNC when nothing matches.
 */
package au.com.melridex.android.babyfeeding.sync.reminders;

public enum CheckSyncActionType {

    AUTO_SYNC, NOTIFY;

    /**
     * Compares the name against every constant, so a null, blank or unknown name leaves the
     * AUTO_SYNC default in place.
     */
    public static CheckSyncActionType valueOfSafely(String name) {
        CheckSyncActionType checkSyncActionType = AUTO_SYNC;
        for (CheckSyncActionType currentCheckSyncActionType : CheckSyncActionType.values()) {
            if (currentCheckSyncActionType.name().equals(name)) {
                checkSyncActionType = currentCheckSyncActionType;
            }
        }
        return checkSyncActionType;
    }

}
