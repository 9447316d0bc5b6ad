/*
 * Removes only the sticky feeding notification of the current baby and leaves other notifications
 * posted, whether a view click or a dialog button triggers it.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickyFeedingNotificationListener;

public class StopStickyFeedNotificationsListener implements View.OnClickListener, DialogInterface.OnClickListener {
    private Context context;


    public StopStickyFeedNotificationsListener(Context context) {
        this.context = context;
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
     * Cancels a single id that is looked up at click time, so it follows whichever baby is current
     * then. The work runs on the calling thread.
     */
    private void cancelAll() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(CreateStickyFeedingNotificationListener.getCurrentBabyNotificationId(context));
    }
}
