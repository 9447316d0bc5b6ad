/*
 * Opens SyncManagementActivity with an auto-sync flag, but only for broadcasts that carry the
 * notified-properly extra.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.sync.SyncManagementActivity;

public class PerformSyncBroadcastReceiver extends BroadcastReceiver {

    public static String NOTIFIED_PROPERLY_KEY = "PROPERLY_NOTIFIED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast is ignored when it has no extras or when the flag is missing or false,
        // because getBoolean defaults to false.
        if (intent.getExtras() != null && intent.getExtras().getBoolean(NOTIFIED_PROPERLY_KEY)) {
            Intent mainIntent = new Intent(context, SyncManagementActivity.class);
            // NEW_TASK is required here because the activity is started from a receiver context,
            // not an activity.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The extra key is this class name plus ".autoSync", so the activity must read it with
            // the same string.
            mainIntent.putExtra(PerformSyncBroadcastReceiver.class.getName() + ".autoSync", true);
            context.startActivity(mainIntent);
        }
    }

}
