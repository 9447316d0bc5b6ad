/*
 * Builds the intent that targets this receiver and, when that broadcast arrives, starts
 * BootstrapService. createTriggerIntent and createClearIntent both delegate to createKey, so they
 * return equal intents that match under Intent.filterEquals; the data URI built from the class
 * name gives them a distinctive identity.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import au.com.melridex.android.babyfeeding.client.android.bootstrap.BootstrapService;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;

public class BootstrapBroadcastReceiver extends BroadcastReceiver {

    public static Intent createTriggerIntent(Context context) {
        return createKey(context);
    }

    private static Intent createKey(Context context) {
        Intent intent = new Intent(context, BootstrapBroadcastReceiver.class);
        intent.setData(Uri.parse("content://" + BootstrapBroadcastReceiver.class.getName()));
        return intent;
    }

    public static Intent createClearIntent(Context context) {
        return createKey(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            context.startService(new Intent(context, BootstrapService.class));
        } catch (Exception e) {
            // Any exception from starting the service is logged as a warning and swallowed rather
            // than propagated out of onReceive.
            FeedBabyLogger.w("Failed to start Bootstrap service", e);
        }
    }
}
