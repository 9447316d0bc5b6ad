/*
 * Records the outcome of the latest sync per baby in a private SharedPreferences file and rebuilds
 * it as a SynchronizationHistory. success and error each overwrite the message, success flag,
 * timestamp and action, and success also stores the synced version. getLatest reads these back
 * only after one of those two calls has set the has-synced marker. A separate finished status is
 * written by setKeyLastSyncFinishedStatus and read by isLastSyncFinished, which LocalChangesCache
 * consults. For non-primary babies every key is suffixed with the baby identifier.
 */
package au.com.melridex.android.babyfeeding.sync;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.melridex.android.babyfeeding.secondbaby.SelectedBabyRegistry;

import java.util.Date;

public class SynchronizationHistoryRegistry {

    protected static final String PREFERENCE_FILE = "au.com.veltelor.android.babyfeeding.client.android.SynchronizationHistoryRegistryPreferenceFile";

    private static final String KEY_HAS_SYNCED = "SynchronizationHistoryRegistry.KEY_HAS_SYNCED";
    private static final String KEY_IS_SUCCESS = "SynchronizationHistoryRegistry.KEY_IS_SUCCESS";
    private static final String KEY_MESSAGE = "SynchronizationHistoryRegistry.KEY_ERROR_MESSAGE";
    private static final String KEY_TIMESTAMP = "SynchronizationHistoryRegistry.KEY_TIMESTAMP";
    private static final String KEY_LAST_SYNCED_VERSION = "SynchronizationHistoryRegistry.KEY_LAST_SYNCED_VERSION";
    private static final String KEY_ACTION = "SynchronizationHistoryRegistry.KEY_ACTION";
    private static final String KEY_LAST_SYNC_FINISHED_STATUS = "SynchronizationHistoryRegistry.KEY_LAST_SYNC_FINISHED_STATUS";
    private final SelectedBabyRegistry selectedBabyRegistry;

    protected final Context context;

    public SynchronizationHistoryRegistry(Context context) {
        this.context = context;
        this.selectedBabyRegistry = new SelectedBabyRegistry(context);
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    public SyncLastFinishedStatus isLastSyncFinished() {
        SharedPreferences preferences = getPreferences();
        // With nothing stored the status defaults to FINISHED; a stored string that is not a
        // constant name makes valueOf throw IllegalArgumentException.
        return SyncLastFinishedStatus.valueOf(
            preferences.getString(
                getBabySpecificKeyFor(KEY_LAST_SYNC_FINISHED_STATUS),
                SyncLastFinishedStatus.FINISHED.name()
            )
        );
    }

    public void setKeyLastSyncFinishedStatus(SyncLastFinishedStatus lastSyncFinishedStatus) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(
            getBabySpecificKeyFor(KEY_LAST_SYNC_FINISHED_STATUS),
            lastSyncFinishedStatus.name()
        );
        editor.commit();
    }

    public SynchronizationHistory getLatest() {
        SharedPreferences preferences = getPreferences();

        // Until success or error has run for this baby the has-synced marker is absent, and null
        // is returned.
        if (preferences.getBoolean(getBabySpecificKeyFor(KEY_HAS_SYNCED), false)) {
            boolean success = preferences.getBoolean(getBabySpecificKeyFor(KEY_IS_SUCCESS), true);
            String message = preferences.getString(getBabySpecificKeyFor(KEY_MESSAGE), "");
            // The current-time defaults apply only when a key is missing despite the marker; error
            // never writes the synced version, so after an error with no earlier success that
            // version reads as now.
            long timestamp = preferences.getLong(getBabySpecificKeyFor(KEY_TIMESTAMP), System.currentTimeMillis());
            long lastSyncedVersion = preferences.getLong(getBabySpecificKeyFor(KEY_LAST_SYNCED_VERSION), System.currentTimeMillis());
            String action = preferences.getString(getBabySpecificKeyFor(KEY_ACTION), SynchronizationActionType.SAVE_TO_SERVER.name());

            // An unrecognised stored action name would make valueOf throw
            // IllegalArgumentException.
            return new SynchronizationHistory(new Date(timestamp), message, success, SynchronizationActionType.valueOf(action), new Date(lastSyncedVersion));
        } else {
            return null;
        }
    }

    public void success(String message, SynchronizationActionType actionType, Long lastSyncedVersion) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getBabySpecificKeyFor(KEY_MESSAGE), message);
        editor.putBoolean(getBabySpecificKeyFor(KEY_IS_SUCCESS), true);
        editor.putBoolean(getBabySpecificKeyFor(KEY_HAS_SYNCED), true);
        editor.putLong(getBabySpecificKeyFor(KEY_TIMESTAMP), System.currentTimeMillis());
        // lastSyncedVersion is unboxed here, so passing null throws NullPointerException.
        editor.putLong(getBabySpecificKeyFor(KEY_LAST_SYNCED_VERSION), lastSyncedVersion);
        editor.putString(getBabySpecificKeyFor(KEY_ACTION), actionType.name());
        editor.commit();
    }

    public void error(String message, SynchronizationActionType actionType) {
        if (message == null) {
            message = "";
        }
        // replaceAll takes a regex, but this pattern has no special characters, so it acts as a
        // literal replace: "feedbaby offline" becomes "********** offline".
        message = message.replaceAll("feedbaby", "**********"); // sanitize

        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getBabySpecificKeyFor(KEY_MESSAGE), message);
        editor.putBoolean(getBabySpecificKeyFor(KEY_IS_SUCCESS), false);
        editor.putBoolean(getBabySpecificKeyFor(KEY_HAS_SYNCED), true);
        editor.putLong(getBabySpecificKeyFor(KEY_TIMESTAMP), System.currentTimeMillis());
        // The synced version key is left untouched, so getLatest after an error still reports the
        // version from the last success.
        editor.putString(getBabySpecificKeyFor(KEY_ACTION), actionType.name());
        editor.commit();
    }

    private String getBabySpecificKeyFor(String baseKey) {
        return selectedBabyRegistry.isCurrentBabyNotPrimary() ? baseKey + selectedBabyRegistry.getCurrentBabyIdentifier() : baseKey;
    }
}
