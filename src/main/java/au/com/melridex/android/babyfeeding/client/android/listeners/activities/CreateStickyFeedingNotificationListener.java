/*
 * Posts, on a click, the ongoing notification for a feed of the selected baby, and posts nothing
 * when the feeding sticky setting is off. The id comes from the shared base-plus-hash scheme with
 * this class's base. The text is the feed type's label, and the counter start is moved back by the
 * time already fed.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.content.Context;
import android.view.View;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Shows the "feed in progress" notification, unless the settings turn it off.
 */
public class CreateStickyFeedingNotificationListener extends AbstractCreateStickyNotificationListener {

    /**
     * Ids run from 7310000 for the primary baby up to 7310000 + 1 + 65535 = 7375536 for a
     * secondary one, below the pumping base 7420000, so the kinds never share an id.
     */
    private static final int NOTIFICATION_ID_BASE = 7310000;
    private final FeedingType feedingType;

    public CreateStickyFeedingNotificationListener(Context context, FeedingType feedingType) {
        this(context, feedingType, BabyIdControl.CURRENTLY(context));
    }

    public CreateStickyFeedingNotificationListener(Context context, FeedingType feedingType, BabyIdControl babyIdControl) {
        super(context, babyIdControl);
        this.feedingType = feedingType;
    }

    /**
     * Static, so the id can be computed without a listener instance; the Context argument is not
     * read.
     */
    public static int getCurrentBabyNotificationId(Context context) {
        return getBabyNotificationId(context, getCurrentBabyIdentifier(context));
    }

    public static int getBabyNotificationId(Context context, String babyIdentifier) {
        return getBabyNotificationId(NOTIFICATION_ID_BASE, babyIdentifier);
    }

    @Override
    public void onClick(View v) {
        if (!new ApplicationPropertiesRegistryImpl(context).isShowStickyNotificationDuringFeedings()) {
            return;
        }
        FeedingHistory latest = new FeedingServiceImpl(context, babyIdControl).getLatest();
        // Counts the time fed, pauses left out.
        long fedFor = latest != null && latest.isInProgress() ? latest.getDurationInMilliseconds() : 0;
        // Example: a feed reporting 300000 ms gives a start of now minus 300000, so the
        // notification counts from five minutes ago. With no feed running, it counts from now.
        post(getBabyNotificationId(context, babyIdControl.get(context)), context.getString(R.string.notifications_feedingUpdate_title),
                context.getString(feedingType.getResource()), System.currentTimeMillis() - fedFor);
    }
}
