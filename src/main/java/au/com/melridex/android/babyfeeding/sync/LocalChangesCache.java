/*
 * Tracks, per selected baby, whether local changes are still waiting to sync, using a boolean flag
 * in a private SharedPreferences file. changed sets the flag and reset clears it. hasLocalChanges
 * reads the flag and, when it is clear, falls back to the sync history, so an unfinished last sync
 * still counts as pending. All three lock on the class object, so calls from every instance in the
 * process run one at a time.
 */
package au.com.melridex.android.babyfeeding.sync;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.melridex.android.babyfeeding.secondbaby.SelectedBabyRegistry;

public class LocalChangesCache {

    private static final String PREFERENCE_FILE = "au.com.melridex.android.babyfeeding.sync.LocalChangesCache";
    private static final String KEY_HAS_LOCAL_CHANGES = "LocalChangesCache.KEY_HAS_LOCAL_CHANGES";
    private final SynchronizationHistoryRegistry synchronizationHistoryRegistry;
    private final SelectedBabyRegistry selectedBabyRegistry;

    protected final Context context;

    public LocalChangesCache(Context context) {
        this.context = context;
        this.synchronizationHistoryRegistry = new SynchronizationHistoryRegistry(context);
        this.selectedBabyRegistry = new SelectedBabyRegistry(context);
    }

    public boolean hasLocalChanges() {
        // Locking on the class object rather than the instance covers every instance, since they
        // all share the same preference file.
        synchronized (LocalChangesCache.class) {
            SharedPreferences preferences = getPreferences();

            boolean cachedHasLocalChanges = preferences.getBoolean(getBabySpecificKeyFor(KEY_HAS_LOCAL_CHANGES), false);
            if (cachedHasLocalChanges) {
                return cachedHasLocalChanges;
            } else {
                // Fallback to the history registry: if the last sync is not reported finished, the
                // answer is true even though the flag is false.
                boolean lastSyncSuccessful = synchronizationHistoryRegistry.isLastSyncFinished().isFinished();
                return !lastSyncSuccessful;
            }
        }
    }

    public void reset() {
        synchronized (LocalChangesCache.class) {
            SharedPreferences preferences = getPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(getBabySpecificKeyFor(KEY_HAS_LOCAL_CHANGES), false);
            // commit writes synchronously, so the new value is stored before the lock is released.
            editor.commit();
        }
    }

    public void changed() {
        synchronized (LocalChangesCache.class) {
            SharedPreferences preferences = getPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(getBabySpecificKeyFor(KEY_HAS_LOCAL_CHANGES), true);
            editor.commit();
        }
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    private String getBabySpecificKeyFor(String baseKey) {
        // The primary baby uses the base key; any other baby gets its identifier appended with no
        // separator, giving each baby its own flag.
        return selectedBabyRegistry.isCurrentBabyNotPrimary() ? baseKey + selectedBabyRegistry.getCurrentBabyIdentifier() : baseKey;
    }
}
