/*
 * Polls the main screen every 250 ms on the IntentService worker thread so it can redraw the feed
 * in progress.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.IntentService;
import android.content.Intent;

public class UpdateMainActivityFeedTimerService extends IntentService {

    /**
     * The field is volatile because onDestroy runs on the main thread and its write must reach the
     * polling loop. Being public and static, other code can end the loop too.
     */
    public static volatile boolean started;

    public UpdateMainActivityFeedTimerService() {
        super("UpdateMainActivityFeedTimerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        started = true;
        try {
            while (started) {
                if (ApplicationContext.mainActivity != null) {
                    // The screen reference is re-read on each tick because it can become null
                    // between polls.
                    ApplicationContext.mainActivity.refreshFeedInProgress();
                }
                Thread.sleep(250);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        started = false;
    }
}
