/*
 * Persists sync-check settings and timestamps in one private SharedPreferences file and reads them
 * back with defaults. Some keys are shared by all babies, while others get a per-baby suffix
 * through getBabySpecificKeyFor when a non-primary baby is selected. CheckSyncAlarmManager reads
 * the interval, the aggressive flag and the last checked time from here to compute its alarm
 * delay. The last-sync-finished timestamp combines with a fixed six-hour gap to decide whether a
 * throttled sync may run again. Every write commits synchronously.
 */
package au.com.melridex.android.babyfeeding.sync.reminders;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import au.com.melridex.android.babyfeeding.secondbaby.SelectedBabyRegistry;

import java.util.Date;

public class CheckSyncIntervalSelectionRegistry {

    /**
     * Keys that go through getBabySpecificKeyFor (last sync finished, action type, last checked
     * time) are stored per baby. The remaining keys are stored once for all babies.
     */
    private static final String PREFERENCE_FILE = "au.com.melridex.android.babyfeeding.sync.reminders.CheckSyncIntervalSelectionRegistry";
    private static final String KEY_CHECK_SYNC_INTERVAL = "CheckSyncIntervalSelectionRegistry.KEY_CHECK_SYNC_INTERVAL";
    private static final String KEY_ACCEPTABLE_CONNECTION_TYPE = "CheckSyncIntervalSelectionRegistry.KEY_ACCEPTABLE_CONNECTION_TYPE";
    private static final String KEY_CHECK_SYNC_ACTION_TYPE = "CheckSyncIntervalSelectionRegistry.KEY_CHECK_SYNC_ACTION_TYPE";
    private static final String KEY_LAST_CHECKED_TIME = "CheckSyncIntervalSelectionRegistry.KEY_LAST_CHECKED_TIME";
    private static final String KEY_AUTO_SYNC_WHEN_IN_PROGRESS = "CheckSyncIntervalSelectionRegistry.KEY_AUTO_SYNC_WHEN_IN_PROGRESS";
    private static final String KEY_SYNC_AGGRESSIVELY = "CheckSyncIntervalSelectionRegistry.KEY_SYNC_AGGRESSIVELY";
    private static final String KEY_LAST_SYNC_FINISHED_TIME_IN_MILLISECONDS_FROM_EPOCH = "CheckSyncIntervalSelectionRegistry.KEY_LAST_SYNC_FINISHED_TIME_IN_MILLISECONDS_FROM_EPOCH";

    private final static long ONE_HOUR = 60 * 60 * 1000;
    private final static long ONE_MINUTE = 60 * 1000;
    private final static long ONE_SECOND = 1000;
    /**
     * Six hours expressed in milliseconds: 6 × 3,600,000 = 21,600,000.
     */
    private final static long DURATION_BETWEEN_THROTTLED_SYNCS = 6 * ONE_HOUR;

    protected final Context context;
    private final SelectedBabyRegistry selectedBabyRegistry;

    public CheckSyncIntervalSelectionRegistry(Context context) {
        this.context = context;
        this.selectedBabyRegistry = new SelectedBabyRegistry(context);
    }

    /**
     * Returns 0 when no sync has finished for this baby, which makes the throttle check pass
     * immediately.
     */
    public Long getLastSyncFinishedTimeInMillisecondsFromEpoch() {
        SharedPreferences preferences = getPreferences();
        return preferences.getLong(getBabySpecificKeyFor(KEY_LAST_SYNC_FINISHED_TIME_IN_MILLISECONDS_FROM_EPOCH), 0l);
    }

    /**
     * Is enough time elapsed since the last sync finished.
     * 
     * @return <code>true</code> if sufficient time has passed; <code>false</code> otherwise
     */
    public boolean isThrottledAllowedToSyncAgain() {
        // Example: if the last sync finished at T, syncing is allowed only once now is strictly
        // later than T + 21,600,000 ms. At exactly that instant the result is still false.
        long timeWhenSyncShouldBeLive = getLastSyncFinishedTimeInMillisecondsFromEpoch() + getDurationBetweenThrottledSyncs();
        long differenceBetweenNowAndSyncTime = System.currentTimeMillis() - timeWhenSyncShouldBeLive; // positive = expired, after sync's date
        return differenceBetweenNowAndSyncTime > 0;
    }

    public void markSyncAsFinished() {
        Editor editor = getPreferences().edit();
        // Writes the current wall-clock time under the selected baby's key, starting a new
        // six-hour throttle window for that baby only.
        editor.putLong(getBabySpecificKeyFor(KEY_LAST_SYNC_FINISHED_TIME_IN_MILLISECONDS_FROM_EPOCH), System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Get whether sync should be performed aggressively.
     * 
     * @return <code>true</code> if aggressive sync is enabled; <code>false</code>
     *         otherwise
     */
    public boolean getSyncAggressively() {
        // Defaults to true, so a fresh install takes the short first-check delay after boot or
        // pause.
        return getPreferences().getBoolean(KEY_SYNC_AGGRESSIVELY, true);
    }

    /**
     * Set whether sync should be performed aggressively.
     * 
     * @param syncAggressively
     *            <code>true</code> if sync should be performed aggressively;
     *            <code>false</code> otherwise
     */
    public void setSyncAggressively(boolean syncAggressively) {
        Editor editor = getPreferences().edit();
        editor.putBoolean(KEY_SYNC_AGGRESSIVELY, syncAggressively);
        editor.commit();
    }

    public AcceptableSyncConnectionType getAcceptableSyncConnectionType() {
        // Defaults to ANY when nothing is stored. The stored name is resolved through
        // valueOfSafely rather than valueOf.
        return AcceptableSyncConnectionType.valueOfSafely(getPreferences().getString(KEY_ACCEPTABLE_CONNECTION_TYPE, AcceptableSyncConnectionType.ANY.name()));
    }

    public void updateAcceptableSyncConnectionType(AcceptableSyncConnectionType acceptableSyncConnectionType) {
        Editor editor = getPreferences().edit();
        editor.putString(KEY_ACCEPTABLE_CONNECTION_TYPE, acceptableSyncConnectionType.name());
        editor.commit();
    }

    public CheckSyncActionType getCheckSyncActionType() {
        // Defaults to AUTO_SYNC per baby. CheckSyncActionType.valueOfSafely also returns AUTO_SYNC
        // for any unrecognised stored name.
        return CheckSyncActionType.valueOfSafely(getPreferences().getString(getBabySpecificKeyFor(KEY_CHECK_SYNC_ACTION_TYPE), CheckSyncActionType.AUTO_SYNC.name()));
    }

    public void updateCheckSyncActionType(CheckSyncActionType checkSyncActionType) {
        Editor editor = getPreferences().edit();
        editor.putString(getBabySpecificKeyFor(KEY_CHECK_SYNC_ACTION_TYPE), checkSyncActionType.name());
        editor.commit();
    }

    public Date getLastCheckedTime() {
        // Uses -1 as the "never checked" sentinel.
        Long lastCheckedTime = getPreferences().getLong(getBabySpecificKeyFor(KEY_LAST_CHECKED_TIME), -1l);
        // A getter with a side effect: the first read stores the current time, so later reads
        // count from then rather than from the epoch.
        if (lastCheckedTime == -1l) {
            markAsChecked();
            lastCheckedTime = System.currentTimeMillis();
        }
        return new Date(lastCheckedTime);
    }

    public void markAsChecked() {
        Editor editor = getPreferences().edit();
        editor.putLong(getBabySpecificKeyFor(KEY_LAST_CHECKED_TIME), System.currentTimeMillis());
        editor.commit();
    }

    public void updateCheckSyncInterval(CheckSyncInterval interval) {
        // Locks on the class so concurrent updates and reads of the interval within this process
        // are serialised. Note that other keys are not guarded this way.
        synchronized (CheckSyncIntervalSelectionRegistry.class) {
            Editor editor = getPreferences().edit();
            editor.putString(KEY_CHECK_SYNC_INTERVAL, interval.name());
            editor.commit();
        }
    }

    /**
     * Get the Sync Interval checking.
     * 
     * @return the Sync Interval checking; defaults to {@link CheckSyncInterval#DEFAULT}
     *         if none is set
     */
    public CheckSyncInterval getCheckSyncInterval() {
        synchronized (CheckSyncIntervalSelectionRegistry.class) {
            // Falls back to CheckSyncInterval.DEFAULT when no value is stored, with the stored
            // name resolved through nameSafely.
            return CheckSyncInterval.nameSafely(getPreferences().getString(KEY_CHECK_SYNC_INTERVAL, CheckSyncInterval.DEFAULT.name()));
        }
    }

    public void setAutoSyncWhenEventInProgress(boolean autoSyncEnabled) {
        Editor editor = getPreferences().edit();
        editor.putBoolean(KEY_AUTO_SYNC_WHEN_IN_PROGRESS, autoSyncEnabled);
        editor.commit();
    }

    public boolean isAutoSyncWhenEventInProgress() {
        // Defaults to false when the flag was never set.
        return getPreferences().getBoolean(KEY_AUTO_SYNC_WHEN_IN_PROGRESS, false);
    }

    private String getBabySpecificKeyFor(String key) {
        // For a non-primary baby, the baby identifier is appended to the key. The primary baby
        // uses the bare key, so its values share storage with the original unsuffixed entries.
        return selectedBabyRegistry.isCurrentBabyNotPrimary() ? key + selectedBabyRegistry.getCurrentBabyIdentifier() : key;
    }

    private SharedPreferences getPreferences() {
        // Re-fetched on every call rather than cached.
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Gets the minimum duration between two syncs in the case where syncing is
     * "throttled".
     * 
     * @return the duration between two syncs in milliseconds
     */
    public long getDurationBetweenThrottledSyncs() {
        return DURATION_BETWEEN_THROTTLED_SYNCS;
    }

}
