/*
 * Refreshes the large general notes timer screen the same way: every 250 ms, under that screen's
 * shared lock, it refreshes the notes in progress until started turns false.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.IntentService;
import android.content.Intent;

public class UpdateLargeGeneralNotesTimerService extends IntentService {

    public UpdateLargeGeneralNotesTimerService() {
        super("UpdateLargeGeneralNotesTimerService");
    }

    /**
     * The click listener reads this flag to avoid starting a second loop, and volatile makes the
     * worker see onDestroy clearing it.
     */
    public static volatile boolean started = false;

    protected void onHandleIntent(Intent intent) {
        started = true;
        try {
            while (started) {
                synchronized (ApplicationContext.LARGE_GENERAL_NOTES_TIMER_ACTIVITY_LOCK) {
                    if (ApplicationContext.largeGeneralNotesTimerActivity != null) {
                        ApplicationContext.largeGeneralNotesTimerActivity.refreshGeneralNotesInProgress();
                    }
                }
                Thread.sleep(250);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        started = false;
    }


}
