/*
 * Resets app-wide state after a backup import so nothing shows data from before it. It clears the
 * cached baby images and names, cancels every notification the app has posted, rebuilds the
 * widgets on the calling thread, then restarts the sticky feed notifier and all stickies.
 * Notifications are cancelled before the stickies are rebuilt, so the rebuilt ones are not removed
 * by cancelAll.
 */
package au.com.melridex.android.babyfeeding.data.imports;

import android.app.NotificationManager;
import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.baby.CachedBabyImage;
import au.com.melridex.android.babyfeeding.client.android.sticky.StickyNotificationInitializer;
import au.com.melridex.android.babyfeeding.client.android.utils.StartFeedBabyStickyNotifier;
import au.com.melridex.android.babyfeeding.client.android.widgets.GlobalWidgetSynchronizer;

public class ImportSingleBabyCompletionListener implements ImportCompletionListener {
    private final Context context;
    private final GlobalWidgetSynchronizer globalWidgetSynchronizer;

    public ImportSingleBabyCompletionListener(Context context) {
        this.context = context;
        this.globalWidgetSynchronizer = new GlobalWidgetSynchronizer(context);
    }

    @Override
    public void onComplete() {
        CachedBabyImage.clearAll();
        BabyDao.clearCacheNames();

        cancelAllNotifications();
        initializeWidgets();

        startStickyFeedBabyNotifier();
        reInitializeAllStickieEvents();
    }

    private void initializeWidgets() {
        // Runs on the calling thread, so onComplete returns only after the widgets are rebuilt.
        globalWidgetSynchronizer.initializeEverythingOnSameThread();
    }


    private void reInitializeAllStickieEvents() {
        StickyNotificationInitializer stickyNotificationInitializer = new StickyNotificationInitializer(context);
        stickyNotificationInitializer.reInitializeAllStickies();
    }

    private void startStickyFeedBabyNotifier() {
        StartFeedBabyStickyNotifier.sync(context);
    }

    private void cancelAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
