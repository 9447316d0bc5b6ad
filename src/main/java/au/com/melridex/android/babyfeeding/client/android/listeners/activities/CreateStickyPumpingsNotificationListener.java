/*
 * Posts, on a click, the ongoing notification for the selected baby's pumping if the setting
 * allows it. It posts even when the latest pumping is not in progress; then the text is null and
 * the counter starts from now. For a running session the text is the side's label, or null when no
 * side is set, and the counter starts at the pumping time.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.content.Context;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Shows the "pumping in progress" notification, unless the settings turn it off.
 */
public class CreateStickyPumpingsNotificationListener extends AbstractCreateStickyNotificationListener {

    /**
     * Ids run from 7420000 up to 7485536, below the journal base 7530000.
     */
    private static final int NOTIFICATION_ID_BASE = 7420000;

    public CreateStickyPumpingsNotificationListener(Context context, BabyIdControl babyIdControl) {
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
        if (!new ApplicationPropertiesRegistryImpl(context).isShowStickyNotificationDuringPumpings()) {
            return;
        }
        PumpingRecord latest = new PumpingsService(context, babyIdControl).getLatest();
        // Computed once so the text and the start time agree on whether a session is running.
        boolean running = latest != null && latest.isInProgress();
        post(getBabyNotificationId(context, babyIdControl.get(context)), context.getString(R.string.sticky_pumping_title),
                running && latest.getPumpingSide() != null ? context.getString(latest.getPumpingSide().getLabelResource()) : null,
                running ? latest.getPumpingTime().getTime() : System.currentTimeMillis());
    }
}
