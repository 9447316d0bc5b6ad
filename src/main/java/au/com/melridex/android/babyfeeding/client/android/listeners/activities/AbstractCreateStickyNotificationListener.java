package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.content.Context;
import android.view.View;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.client.android.utils.FeedBabyNotifications;
import au.com.melridex.android.babyfeeding.secondbaby.SelectedBabyRegistry;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyNotificationChannel;

/**
 * Base of the sticky listeners: an ongoing notification, counting up, while a record of one baby runs.
 * Each kind has its own id range; the primary baby takes its base, a secondary baby base + 1 + a hash of its id.
 */
public abstract class AbstractCreateStickyNotificationListener implements View.OnClickListener {

    protected final Context context;
    protected final BabyIdControl babyIdControl;

    protected AbstractCreateStickyNotificationListener(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        this.babyIdControl = babyIdControl;
    }

    static int getBabyNotificationId(int base, String babyIdentifier) {
        return babyIdentifier == null ? base : base + 1 + (babyIdentifier.hashCode() & 0xFFFF);
    }

    static String getCurrentBabyIdentifier(Context context) {
        return SelectedBabyRegistry.CURRENT_BABY_IDENTIFIER(context);
    }

    protected void post(int notificationId, CharSequence title, CharSequence text, long runningSince) {
        FeedBabyNotifications.post(context, notificationId, FeedBabyNotificationChannel.IN_PROGRESS, title, text,
                new BabyDao(context, babyIdControl).getCachedName().getFullName(), runningSince, babyIdControl);
    }
}
