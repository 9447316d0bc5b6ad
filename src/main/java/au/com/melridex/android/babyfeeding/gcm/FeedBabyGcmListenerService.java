/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token is passed to
 * FeedBabyGcmTokenRegistrationManager. A data message asks for a background sync. That sync
 * request is dropped when the app is in the foreground or is not paid for. Otherwise the handler
 * waits in proportion to the message's syncRequestIndex and then starts CheckSyncIntervalService.
 */
package au.com.melridex.android.babyfeeding.gcm;

import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.receivers.CheckSyncIntervalService;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyForegroundCache;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;
import au.com.melridex.android.babyfeeding.utilities.ThreadUtil;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.apache.commons.lang.math.NumberUtils;

public class FeedBabyGcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "FeedBabyGcmListenerService";

    private static final long ONE_SECOND = 1000L;
    private static final long FIVE_SECONDS = 5 * ONE_SECOND;
    private static final long TEN_SECONDS = 2 * FIVE_SECONDS;
    /**
     * Delay added per unit of syncRequestIndex; an index of 3 waits 3 * 5000 = 15000 ms before the
     * sync starts.
     */
    private static final long TIME_TO_WAIT_FOR_EACH_INDEX = FIVE_SECONDS;


    @Override
    public void onNewToken(String token) {
        FeedBabyLogger.i(TAG, "FeedBabyGcmListenerService#onNewToken: received a new token");
        FeedBabyGcmTokenRegistrationManager.registerNewToken(token,this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (FeedBabyForegroundCache.isForeground()) {
            FeedBabyLogger.w(TAG, "App is foregrounded. Ignoring GCM request to auto sync.");
            return;
        }
        // Null when the message carries no such key; NumberUtils.isNumber returns false for null,
        // so the sync then starts with no wait.
        String syncRequestIndex = remoteMessage.getData().get("syncRequestIndex");
        FeedBabyLogger.d(TAG, "Received Firebase notification that a sync is required. Sync Request Index is: " + syncRequestIndex);

        ApplicationPropertiesRegistryImpl applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(this);
        // The paid check comes after the foreground check, so unpaid devices never start a sync
        // from a push message.
        if (!applicationPropertiesRegistry.isPaidFor()) {
            return;
        }

        // Stagger syncs across devices by waiting according to the request index
        if (NumberUtils.isNumber(syncRequestIndex)) {
            int index = Integer.valueOf(syncRequestIndex);
            long sleepTime = index * TIME_TO_WAIT_FOR_EACH_INDEX;
            FeedBabyLogger.d("Sleeping for [" + sleepTime + "]ms before starting to sync due to syncRequestIndex");
            // The wait blocks the thread delivering this message, so startService below runs only
            // after the whole delay has passed.
            ThreadUtil.sleepFor(sleepTime);
        }

        FeedBabyLogger.d("Finsihed sleeping. Now starting sync");
        startService(new Intent(this, CheckSyncIntervalService.class));
    }

}
