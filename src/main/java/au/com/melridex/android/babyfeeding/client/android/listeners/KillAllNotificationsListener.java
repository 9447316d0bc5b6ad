/*
 * Clears every notification the app has posted and then re-syncs the sticky start-feed
 * notification on a background thread, whether a view click or a dialog button triggers it.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.utils.StartFeedBabyStickyNotifier;

public class KillAllNotificationsListener implements View.OnClickListener, DialogInterface.OnClickListener {
    private Context activity;

    public KillAllNotificationsListener(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        cancelAll();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        cancelAll();
    }

    /**
     * Each call starts a new unmanaged thread, so repeated clicks can overlap. The sync runs after
     * cancelAll, so anything it posts is not wiped by that cancel.
     */
    private void cancelAll() {
        new Thread() {
            @Override
            public void run() {
                NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                StartFeedBabyStickyNotifier.sync(activity);
            }
        }.start();
    }
}
