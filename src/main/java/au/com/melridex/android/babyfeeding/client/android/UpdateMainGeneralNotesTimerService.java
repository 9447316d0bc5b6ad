/*
 * Refreshes the general-notes screen every 250 ms while the latest general note is still in
 * progress. If there is no note, or it is finished, the handler returns at once. Otherwise it
 * loops until started is cleared or the screen goes away. A reload flag, guarded by a lock shared
 * with the screen registry, lets other code make the loop fetch the latest note again.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.IntentService;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;

import java.util.ArrayList;

public class UpdateMainGeneralNotesTimerService extends IntentService {

    public static volatile boolean started;
    /**
     * Not volatile: it is only read and written while holding
     * MAIN_GENERAL_NOTES_TIMER_ACTIVITY_LOCK.
     */
    public static boolean latestReloadRequired;

    public UpdateMainGeneralNotesTimerService() {
        super("UpdateMainGeneralNotesTimerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        started = true;
        try {
            GeneralNotesService generalNotesService = new GeneralNotesService(this);
            GeneralNote latest = generalNotesService.getLatest();
            // This list is never filled here, so each refresh receives an empty list alongside the
            // latest note.
            ArrayList<GeneralNote> general = new ArrayList<GeneralNote>();
            if (latest != null && latest.isInProgress()) {
                while (started) {
                    // Holding the lock while reloading and refreshing stops a markReloadRequired
                    // call from landing between the check and the reset.
                    synchronized (ApplicationContext.MAIN_GENERAL_NOTES_TIMER_ACTIVITY_LOCK) {
                        if (latestReloadRequired) {
                            latest = generalNotesService.getLatest();
                            latestReloadRequired = false;
                        }

                        if (ApplicationContext.mainGeneralNotesActivity == null) {
                            // A null screen ends the handler rather than idling, so the service
                            // must be started again to resume.
                            return;
                        } else {
                            ApplicationContext.mainGeneralNotesActivity.refreshHistory(latest, general);
                        }
                    }
                    // The sleep is outside the lock so markReloadRequired is not blocked for the
                    // 250 ms pause.
                    Thread.sleep(250);
                }
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Takes the same lock as the loop, so the next tick sees the flag and reloads before
     * refreshing.
     */
    public static void markReloadRequired() {
        synchronized (ApplicationContext.MAIN_GENERAL_NOTES_TIMER_ACTIVITY_LOCK) {
            latestReloadRequired = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        started = false;
    }

}
