/*
 * Drives FeedBabyGcmListenerService the way Firebase messaging would, by handing it RemoteMessage
 * pushes and new tokens, and checks what it starts or stores. Each test first initialises the
 * database and then builds the service through Robolectric. The push test reads started services
 * from the application's shadow. The token test points the app at a local SyncServer through the
 * babysync.host system property, only for the length of one call.
 */
package au.com.melridex.android.babyfeeding.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import au.com.melridex.android.babyfeeding.AppThreads;
import au.com.melridex.android.babyfeeding.client.android.receivers.CheckSyncIntervalService;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyForegroundCache;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseInitializer;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import syncserver.SyncServer;

/**
 * Firebase's push and token calls, as Firebase would make them; Google's servers themselves are out of reach.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBabyGcmListenerServiceTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private FeedBabyGcmListenerService service;

    @Before
    public void install() {
        // Runs before buildService, so the service's create step happens against an initialised
        // database.
        DatabaseInitializer.initialize(context);
        service = Robolectric.buildService(FeedBabyGcmListenerService.class).create().get();
    }

    /**
     * Builds a push whose data bundle carries only the syncRequestIndex key.
     */
    private static RemoteMessage syncRequest(String index) {
        Bundle data = new Bundle();
        data.putString("syncRequestIndex", index);
        return new RemoteMessage(data);
    }

    @Test
    public void aSyncRequestStartsTheSyncCheckOnlyForAPaidInstallInTheBackground() {
        FeedBabyForegroundCache.setForeground(false);
        service.onMessageReceived(syncRequest("0"));
        // getNextStartedService removes the intent it returns, so each later null check sees only
        // what the following push started.
        assertEquals(CheckSyncIntervalService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());

        FeedBabyForegroundCache.setForeground(true);
        service.onMessageReceived(syncRequest("0"));
        // The background flag is reset before the assert, so the install-time step below runs with
        // the same background state as the first push.
        FeedBabyForegroundCache.setForeground(false);
        assertNull(shadowOf(context).getNextStartedService());

        // The install time is moved back 21 days (21 × 24 × 60 × 60 × 1000 = 1,814,400,000 ms).
        // With that stored, a background push is expected to start nothing.
        context.getSharedPreferences("au.com.veltelor.android.babyfeeding.client.android.PreferenceFile", 0).edit()
                .putLong("INSTALLED_TIME_IN_MILLISECONDS_FROM_EPOCH", System.currentTimeMillis() - 21L * 24 * 60 * 60 * 1000).commit();
        service.onMessageReceived(syncRequest("0"));
        assertNull(shadowOf(context).getNextStartedService());
    }

    @Test
    public void aNewTokenGoesToTheSyncServerWhileWithoutFirebaseNoTokenIsFetched() throws Exception {
        // Under Robolectric no token can be fetched, so the registry must still report no token
        // sent.
        FeedBabyGcmTokenRegistrationManager.checkAndRegisterNewTokenIfRequired(context);
        AppThreads.await();
        assertFalse(new FeedBabySyncGcmRegistry(context).isTokenSent());

        // Port 0 lets the server take a free port, which getPort then supplies to the host
        // property.
        SyncServer server = new SyncServer(0);
        System.setProperty("babysync.host", "127.0.0.1:" + server.getPort());
        try {
            service.onNewToken("token-1");
            AppThreads.await();
            assertEquals("token-1", new FeedBabySyncGcmRegistry(context).getToken());
        } finally {
            System.clearProperty("babysync.host");
            server.stop();
        }
    }
}
