/*
 * Refreshes the pumpings screen every 250 ms while the latest pumping record is still in progress.
 * When there is no record, or it is finished, the handler returns at once. The loop stops when
 * started is cleared or the screen goes away. A lock-guarded flag lets other code force the latest
 * record to be fetched again on the next tick.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.IntentService;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;

import java.util.ArrayList;

public class UpdateMainPumpingsTimerService extends IntentService {

    public static volatile boolean started;
    /**
     * Only accessed under MAIN_PUMPINGS_TIMER_ACTIVITY_LOCK, which is why it needs no volatile.
     */
    public static boolean latestReloadRequired;

    public UpdateMainPumpingsTimerService() {
        super("UpdateMainPumpingsTimerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        started = true;
        try {
            PumpingsService pumpingsService = new PumpingsService(this);
            PumpingRecord latest = pumpingsService.getLatest();
            // Never filled here, so every refresh passes an empty record list; note that the
            // argument order differs from the general-notes service.
            ArrayList<PumpingRecord> records = new ArrayList<PumpingRecord>();
            if (latest != null && latest.isInProgress()) {
                while (started) {
                    // The reload check, the flag reset and the refresh form one step under the
                    // lock, so a concurrent markReloadRequired cannot be lost.
                    synchronized (ApplicationContext.MAIN_PUMPINGS_TIMER_ACTIVITY_LOCK) {
                        if (latestReloadRequired) {
                            latest = pumpingsService.getLatest();
                            latestReloadRequired = false;
                        }

                        if (ApplicationContext.mainPumpingsActivity == null) {
                            // Once the screen is gone, the handler exits and polling does not
                            // resume until the service is started again.
                            return;
                        } else {
                            ApplicationContext.mainPumpingsActivity.refreshHistory(records, latest);
                        }
                    }
                    // The sleep happens after the lock is released so callers of
                    // markReloadRequired wait at most one refresh.
                    Thread.sleep(250);
                }
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void markReloadRequired() {
        synchronized (ApplicationContext.MAIN_PUMPINGS_TIMER_ACTIVITY_LOCK) {
            latestReloadRequired = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        started = false;
    }

}
