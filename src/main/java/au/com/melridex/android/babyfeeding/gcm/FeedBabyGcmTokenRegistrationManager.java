package au.com.melridex.android.babyfeeding.gcm;

import android.content.Context;

import au.com.melridex.android.babyfeeding.sync.SyncDeviceIdRegistry;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;
import au.com.melridex.android.babyfeeding.utilities.network.FeedBabyServerBroker;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Sends the Firebase token to the sync server under this device's sync id, so the server can push
 * sync requests, and records it as sent.
 */
public class FeedBabyGcmTokenRegistrationManager {

    /**
     * The request runs on its own thread (callers may be on the main thread).
     */
    public static void registerNewToken(final String token, Context context) {
        final Context applicationContext = context.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                String syncDeviceId = new SyncDeviceIdRegistry(applicationContext).loadId();
                new FeedBabyServerBroker(applicationContext).sendRegistrationToken(token, syncDeviceId);
                new FeedBabySyncGcmRegistry(applicationContext).markTokenAsSent(token);
            }
        }.start();
    }

    /**
     * Fetches the current token and registers it unless one was sent already. Without a Firebase
     * app no token is available and nothing is sent.
     */
    public static void checkAndRegisterNewTokenIfRequired(final Context context) {
        if (new FeedBabySyncGcmRegistry(context).isTokenSent()) {
            return;
        }
        try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    if (instanceIdResult != null) {
                        registerNewToken(instanceIdResult.getToken(), context);
                    }
                }
            });
        } catch (IllegalStateException e) {
            FeedBabyLogger.w("No Firebase token available to register", e);
        }
    }
}
