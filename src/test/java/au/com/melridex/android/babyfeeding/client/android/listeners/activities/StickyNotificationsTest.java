/*
 * Checks that ongoing ("sticky") notifications follow the baby's running activities. A sleep is
 * started and all stickies are rebuilt, which shows one sleep notification. Then the breast-feed
 * listeners are called the way a widget calls them, which ends the sleep, removes its sticky and
 * shows a feed sticky. Finally the stop listeners leave no notifications at all. Each notification
 * is looked up by the id its listener class reports for the current baby.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import au.com.melridex.android.babyfeeding.AppThreads;
import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.listeners.StopStickyFeedNotificationsListener;
import au.com.melridex.android.babyfeeding.client.android.sticky.StickyNotificationInitializer;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;

@RunWith(RobolectricTestRunner.class)
public class StickyNotificationsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow notification manager records what the app posts and cancels, so the test can
     * count notifications and fetch them by id.
     */
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Masking the flags keeps only the ongoing bit, so the check passes whatever other flags are
     * set; it also checks the channel and the title text.
     */
    private static void assertOngoing(Notification notification, String title) {
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals("IN_PROGRESS", notification.getChannelId());
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void stickiesShowWhileASleepOrFeedRunsAndGoWhenItStops() throws InterruptedException {
        SleepingsRegistry sleeps = new SleepingsRegistry(context);
        sleeps.startSleep();
        // Rebuilds notifications from stored state; a count of one shows that only the running
        // sleep gets a sticky.
        new StickyNotificationInitializer(context).reInitializeAllStickies();
        int sleepId = CreateStickySleepingNotificationListener.getCurrentBabyNotificationId(context);
        assertEquals(1, notifications.size());
        assertOngoing(notifications.getNotification(sleepId), "Sleep in progress");

        // A breast feed starts as the widget starts it; starting it ends the sleep and its sticky.
        new StartBreastFeedingRecorderListener(context, FeedingType.LEFT).onClick(null);
        // The listeners are passed a null view, and these calls use only the context and feed type
        // given at construction.
        new CreateStickyFeedingNotificationListener(context, FeedingType.LEFT).onClick(null);
        assertFalse(sleeps.isSleepInProgress());
        // Getting null for the old id shows that the sleep sticky was cancelled, not just left
        // behind the feed's.
        assertNull(notifications.getNotification(sleepId));
        Notification feed = notifications.getNotification(CreateStickyFeedingNotificationListener.getCurrentBabyNotificationId(context));
        assertOngoing(feed, "Feed in progress");
        assertEquals("Left", feed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The sticky is stopped before the feed recorder. A size of zero afterwards means no feed
        // or sleep notification remains.
        new StopStickyFeedNotificationsListener(context).onClick(null);
        new StopFeedingRecorderListener(context).onClick(null);
        assertEquals(0, notifications.size());
        // Waits for the listeners' background work so that it does not run into the next test.
        AppThreads.await();
    }
}
