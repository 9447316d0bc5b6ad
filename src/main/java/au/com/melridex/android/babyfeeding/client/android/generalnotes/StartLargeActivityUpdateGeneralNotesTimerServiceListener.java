/*
 * Starts the large general notes timer service on click, unless its static started flag shows the
 * polling loop is already running.
 */
package au.com.melridex.android.babyfeeding.client.android.generalnotes;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.UpdateLargeGeneralNotesTimerService;

public class StartLargeActivityUpdateGeneralNotesTimerServiceListener implements View.OnClickListener {

    private final Context activity;

    public StartLargeActivityUpdateGeneralNotesTimerServiceListener(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!UpdateLargeGeneralNotesTimerService.started) {
            // startService is called from a new thread, and the flag turns true only once the
            // service's worker begins, so quick repeated clicks can each request a start.
            new Thread() {
                @Override
                public void run() {
                    activity.startService(new Intent(activity, UpdateLargeGeneralNotesTimerService.class));
                }
            }.start();
        }
    }
}
