package au.com.melridex.android.babyfeeding.sync;

/**
 * The kind of sync a history entry records, stored by name.
 */
public enum SynchronizationActionType {
    SAVE_TO_SERVER,
    RESTORE_FROM_SERVER
}
