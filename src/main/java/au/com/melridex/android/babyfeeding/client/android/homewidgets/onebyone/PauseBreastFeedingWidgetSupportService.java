/*
 * Pauses the current breast feed from a widget. It stops the sticky notifications and the
 * recorder, syncs the widget to its paused state, and then refreshes the feeding history views.
 * Unlike the start services, it posts nothing to the handler and runs the listeners directly on
 * the calling thread.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractWidgetSupportService;
import au.com.melridex.android.babyfeeding.client.android.listeners.StopStickyFeedNotificationsListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.StopFeedingRecorderListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.SynchronizePauseFeedWidgetListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.UpdateFeedingHistoriesViewListener;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;

public class PauseBreastFeedingWidgetSupportService extends AbstractWidgetSupportService {

    public PauseBreastFeedingWidgetSupportService() {
        super("PauseBreastFeedingWidgetSupportService");
    }

    @Override
    protected void doLicensedWork(final Intent intent, final Context context) {
        // Built before the state check. When no feed is in progress the array is discarded and the
        // request does nothing, with no toast.
        final View.OnClickListener[] activitiesListeners = new View.OnClickListener[] {
                new StopStickyFeedNotificationsListener(context),
                new StopFeedingRecorderListener(context),
                new SynchronizePauseFeedWidgetListener(context),
                new UpdateFeedingHistoriesViewListener(),
        };

        final FeedingService feedingService = new FeedingServiceImpl(context);

        if (feedingService.isFeedInProgress()) {
            for (View.OnClickListener onClickListener : activitiesListeners) {
                // Each listener receives null in place of a clicked view.
                onClickListener.onClick(null);
            }
        }
    }
}
