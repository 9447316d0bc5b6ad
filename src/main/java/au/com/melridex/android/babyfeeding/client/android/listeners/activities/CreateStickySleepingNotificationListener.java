/*
 * Posts, on a click, the ongoing sleep notification for the selected baby if the setting allows
 * it; it carries the sleep title and a null text. The counter starts at the latest sleep's start
 * when that sleep is in progress, and otherwise at the moment of the click, so a notification is
 * posted in both cases.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.content.Context;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Shows the "sleep in progress" notification, unless the settings turn it off.
 */
public class CreateStickySleepingNotificationListener extends AbstractCreateStickyNotificationListener {

    /**
     * Ids run from 7640000 up to 7705536, the highest of the four sticky kinds.
     */
    private static final int NOTIFICATION_ID_BASE = 7640000;

    public CreateStickySleepingNotificationListener(Context context, BabyIdControl babyIdControl) {
        super(context, babyIdControl);
    }

    public static int getCurrentBabyNotificationId(Context context) {
        return getBabyNotificationId(context, getCurrentBabyIdentifier(context));
    }

    public static int getBabyNotificationId(Context context, String babyIdentifier) {
        return getBabyNotificationId(NOTIFICATION_ID_BASE, babyIdentifier);
    }

    @Override
    public void onClick(View v) {
        if (!new ApplicationPropertiesRegistryImpl(context).isShowStickyNotificationDuringSleepings()) {
            return;
        }
        Sleeping latest = new SleepingsRegistry(context, babyIdControl).getLatest();
        post(getBabyNotificationId(context, babyIdControl.get(context)), context.getString(R.string.sticky_sleep_title), null,
                latest != null && latest.isInProgress() ? latest.getStartTime().getTime() : System.currentTimeMillis());
    }
}
