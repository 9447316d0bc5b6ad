/*
 * Receives the sync-interval broadcast and hands the work to a service, choosing the mechanism by
 * platform version. createTriggerIntent and createClearIntent share createKey, so both yield equal
 * intents keyed by a content URI made from this class name.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;

public class CheckSyncIntervalBroadcastReceiver extends BroadcastReceiver {

    public static Intent createTriggerIntent(Context context) {
        return createKey(context);
    }

    private static Intent createKey(Context context) {
        Intent intent = new Intent(context, CheckSyncIntervalBroadcastReceiver.class);
        intent.setData(Uri.parse("content://" + CheckSyncIntervalBroadcastReceiver.class.getName()));
        return intent;
    }

    public static Intent createClearIntent(Context context) {
        return createKey(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // On Android O and later the work goes through
        // AndroidOreoCheckSyncIntervalService.enqueueWork with an empty intent; on earlier
        // versions CheckSyncIntervalService is started directly with startService.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FeedBabyLogger.i("#onReceive for sync checking... Using #enqueueWork");
            AndroidOreoCheckSyncIntervalService.enqueueWork(context, new Intent());
        } else {
            FeedBabyLogger.i("#onReceive for sync checking... Using legacy #startService");
            context.startService(new Intent(context, CheckSyncIntervalService.class));
        }
    }
}
