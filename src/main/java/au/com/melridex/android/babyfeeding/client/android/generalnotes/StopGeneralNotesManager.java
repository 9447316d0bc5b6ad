/*
 * Removes the sticky general-notes notification. stop cancels the notification with the id
 * CreateStickyGeneralNotesNotificationListener computes for the current baby, so both must use the
 * same id.
 */
package au.com.melridex.android.babyfeeding.client.android.generalnotes;

import android.app.NotificationManager;
import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickyGeneralNotesNotificationListener;

public class StopGeneralNotesManager {

    private final Context context;

    public StopGeneralNotesManager(Context context) {
        this.context = context;
    }

    public void stop() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(CreateStickyGeneralNotesNotificationListener.getCurrentBabyNotificationId(context));
    }
}
