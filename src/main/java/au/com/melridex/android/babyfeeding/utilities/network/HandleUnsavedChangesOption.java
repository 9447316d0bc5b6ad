package au.com.melridex.android.babyfeeding.utilities.network;

/**
 * How the server settles changes made on both sides; sent by name as handle_unsaved_changes.
 */
public enum HandleUnsavedChangesOption {
    PREFER_SERVER_DATA
}
