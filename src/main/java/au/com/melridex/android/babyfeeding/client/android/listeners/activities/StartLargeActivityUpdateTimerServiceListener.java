/*
 * Starts the large-feed timer update service when a view is clicked, but only if that service's
 * static started flag is still false. The start request is sent from a newly created background
 * thread rather than from the click handler itself.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.UpdateLargeFeedTimerService;

public class StartLargeActivityUpdateTimerServiceListener implements View.OnClickListener {

    /**
     * Any Context will do, since it is used only to build the intent and call startService.
     */
    private final Context activity;

    public StartLargeActivityUpdateTimerServiceListener(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!UpdateLargeFeedTimerService.started) {
            new Thread() {
                @Override
                public void run() {
                    activity.startService(new Intent(activity, UpdateLargeFeedTimerService.class));
                }
            }.start();
        }
    }

}
