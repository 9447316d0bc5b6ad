/*
 * Rebuilds the app's scheduled and displayed state in one pass on the caller's thread. It syncs
 * the start-feed sticky notification, clears and reschedules notifications for all babies,
 * reinitialises every sticky, and sets up the sync-check alarm from boot. It then makes sure each
 * notification channel exists and logs how long the pass took. The steps share only the held
 * Context and run in the fixed order written in execute.
 */
package au.com.melridex.android.babyfeeding.client.android.bootstrap;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.sticky.StickyNotificationInitializer;
import au.com.melridex.android.babyfeeding.client.android.utils.StartFeedBabyStickyNotifier;
import au.com.melridex.android.babyfeeding.notifications.BabyNotificationHandler;
import au.com.melridex.android.babyfeeding.sync.reminders.CheckSyncAlarmManager;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyNotificationChannel;
import au.com.melridex.android.babyfeeding.utilities.NotificationUtil;

import java.text.MessageFormat;

public class BootstrapExecutor {

    private final Context context;

    public BootstrapExecutor(final Context context) {
        this.context = context;
    }

    public void execute() {
        long startTime = System.currentTimeMillis();

        StartFeedBabyStickyNotifier.sync(context);

        BabyNotificationHandler notificationHandler = BabyNotificationHandler.forAllBabies(context);
        // Clearing first means schedule starts from an empty set for every baby rather than adding
        // to what was already there.
        notificationHandler.clear();
        notificationHandler.schedule();

        new StickyNotificationInitializer(context).reInitializeAllStickies();
        new CheckSyncAlarmManager(context).initializeFromBoot();

        initializeAllNotificationChannels();

        FeedBabyLogger.d(MessageFormat.format("duration of bootstrap is [{0}]ms", Long.toString(System.currentTimeMillis() - startTime)));
    }

    private void initializeAllNotificationChannels() {
        FeedBabyLogger.i("Creating all notification channels");

        final FeedBabyNotificationChannel[] feedBabyNotificationChannels = FeedBabyNotificationChannel.values();
        // One channel per enum constant, so adding a constant to FeedBabyNotificationChannel is
        // enough for it to be created here on the next bootstrap.
        for (FeedBabyNotificationChannel channel : feedBabyNotificationChannels) {
            FeedBabyLogger.d("Ensuring notification channel with id [" + channel.getChannelId() + "] exists.");
            NotificationUtil.createNotificationChannel(context, channel);
        }
    }

}
