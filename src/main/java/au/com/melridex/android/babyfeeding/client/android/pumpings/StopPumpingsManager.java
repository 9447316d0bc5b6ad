/*
 * Removes the sticky pumping notification for the current baby from the notification tray.
 */
package au.com.melridex.android.babyfeeding.client.android.pumpings;

import android.app.NotificationManager;
import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickyPumpingsNotificationListener;

public class StopPumpingsManager {

    private final Context context;

    public StopPumpingsManager(Context context) {
        this.context = context;
    }

    public void stop() {
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id comes from the same helper that the notification listener uses, so the
        // notification it posted is the one cancelled; cancelling an id that is not showing does
        // nothing.
        mNotifyMgr.cancel(CreateStickyPumpingsNotificationListener.getCurrentBabyNotificationId(context));
    }

}
