/*
 * Decides whether this device has synchronised before, using the sync device id registry and the
 * last synchronisation record, both built from the context given to the constructor.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.Context;

import au.com.melridex.android.babyfeeding.sync.LastSynchronizationDao;
import au.com.melridex.android.babyfeeding.sync.SyncDeviceIdRegistry;

public class HasPreviousSyncChecker {

    private final Context context;
    private final SyncDeviceIdRegistry syncDeviceIdRegistry;
    private final LastSynchronizationDao lastSynchronizationDao;

    public HasPreviousSyncChecker(Context context) {
        this.context = context;
        syncDeviceIdRegistry = new SyncDeviceIdRegistry(context);
        lastSynchronizationDao = new LastSynchronizationDao(context);
    }

    /**
     * Returns true when a device id is registered; only when none is registered does it ask the
     * DAO for a latest sync record, and it returns false when neither exists.
     */
    public boolean hasSyncdPreviously() {
        if (syncDeviceIdRegistry.hasId()) {
            return true;
        } else if (lastSynchronizationDao.hasLatest()) {
            return true;
        }
        return false;
    }
}
