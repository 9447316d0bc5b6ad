/*
 * Refreshes the large feed timer screen about four times a second on the IntentService worker
 * thread while the static started flag stays true; clearing the flag, as onDestroy does, ends the
 * loop.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.IntentService;
import android.content.Intent;

public class UpdateLargeFeedTimerService extends IntentService {

    public UpdateLargeFeedTimerService() {
        super("UpdateLargeFeedTimerService");
    }

    public static volatile boolean started = false;

    protected void onHandleIntent(Intent intent) {
        started = true;
        try {
            while (started) {
               synchronized (ApplicationContext.LARGE_FEED_TIMER_ACTIVITY_LOCK) {
                    // The screen reference is null between screen sessions, so that tick is
                    // skipped and polling carries on.
                    if (ApplicationContext.largeFeedTimerActivity != null) {
                        ApplicationContext.largeFeedTimerActivity.refreshFeedInProgress();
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
