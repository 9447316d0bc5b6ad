/*
 * Runs the bootstrap on an IntentService worker thread. For each intent it takes a wake lock, runs
 * BootstrapExecutor unless a sync check is already in progress, and releases the lock in a finally
 * block, so the lock is freed even if bootstrapping throws. After a full bootstrap it asks
 * Firebase for the instance ID and logs the token when the asynchronous lookup succeeds.
 */
package au.com.melridex.android.babyfeeding.client.android.bootstrap;

import android.app.IntentService;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.receivers.DoCheckSyncInterval;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;
import au.com.melridex.android.babyfeeding.utilities.WakeLocker;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class BootstrapService extends IntentService {

    public BootstrapService() {
        super("BootstrapService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        FeedBabyLogger.i("bootstrapping start of Feed Baby");
        final WakeLocker wakeLocker = new WakeLocker(this.getClass());
        try {
            wakeLocker.acquireWithScreenOff(this);
            bootstrap();
        } finally {
            wakeLocker.release();
            FeedBabyLogger.i("Feed Baby finished Bootstrapping... all services are now running and alarms are scheduled!");
        }
    }

    public void bootstrap() {
        // The in-progress flag is read while holding the DoCheckSyncInterval class lock; the lock
        // is released before the executor runs, so the bootstrap work itself is not serialised
        // against sync.
        synchronized (DoCheckSyncInterval.class) {
            boolean syncInProgress = DoCheckSyncInterval.isInProgress();

            // When a sync is running everything is skipped, including the Firebase token logging.
            if (syncInProgress) {
                FeedBabyLogger.i("Sync is in progress. No need to bootstrap alarms");
                return;
            }
        }

        final BootstrapExecutor bootstrapExecutor = new BootstrapExecutor(this);
        bootstrapExecutor.execute();

        // FirebaseInstanceId.getInstance() throws IllegalStateException when no default Firebase
        // app is initialised; catching it makes a missing Firebase setup only a logged warning,
        // after the alarms are already scheduled.
        try {
            spitOutFirebaseInstanceId();
        } catch (IllegalStateException noFirebaseApp) {
            FeedBabyLogger.w("No Firebase app: no Firebase Instance ID token to log", noFirebaseApp);
        }
    }

    private void spitOutFirebaseInstanceId() {
        // The listener runs later, possibly after onHandleIntent has returned and the wake lock is
        // gone; only success is handled, so a failed lookup logs nothing.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                if (instanceIdResult == null) {
                    FeedBabyLogger.w("Firebase Instance ID toke NOT FOUND");
                } else {
                    FeedBabyLogger.i("Firebase Instance ID token: [" + instanceIdResult.getToken() + "]");
                }
            }
        });

    }

}
