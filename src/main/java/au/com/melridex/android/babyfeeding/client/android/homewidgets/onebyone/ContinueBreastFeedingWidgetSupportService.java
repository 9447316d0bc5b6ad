/*
 * Resumes the most recent feed from a widget when no feed is in progress. The latest feeding
 * history is read on the calling thread before posting, so the posted work sees a snapshot taken
 * at that moment rather than reading it again. On the handler, four listeners run in array order:
 * the sticky notification for the latest feed's type, an update of the latest-feed provider, the
 * continue itself with an alarm resync, and finally the widget synchronization, which reads the
 * same snapshot through the provider.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.LatestFeedHistoryProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractWidgetSupportService;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickyFeedingNotificationListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.SynchronizeContinueFeedWidgetListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.UpdateLatestFeedProviderFeedingHistoryListener;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedDurationAlarmSynchronizer;

public class ContinueBreastFeedingWidgetSupportService extends AbstractWidgetSupportService {

    public ContinueBreastFeedingWidgetSupportService() {
        super("ContinueBreastFeedingWidgetSupportService");
    }

    @Override
    protected void doLicensedWork(final Intent intent, final Context context) {
        final FeedingService feedingService = new FeedingServiceImpl(context);

        if (feedingService.isFeedInProgress()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "You cannot start another feed whilst one is currently in progress!", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Captured in a final local so the anonymous provider and listeners below can use it;
            // it is not refreshed after continueFeeding.
            final FeedingHistory latest = feedingService.getLatest();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Fixed provider that always returns the snapshot taken above; the update
                    // listener and the widget-sync listener share it.
                    LatestFeedHistoryProvider feedHistoryProvider = new LatestFeedHistoryProvider() {
                        @Override
                        public FeedingHistory getLatest() {
                            return latest;
                        }
                    };

                    final View.OnClickListener[] activitiesListeners = new View.OnClickListener[] {
                            new CreateStickyFeedingNotificationListener(context, latest.getFeedingType()),
                            new UpdateLatestFeedProviderFeedingHistoryListener(feedHistoryProvider, null),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // continueFeeding changes the feed state, and the resync
                                    // follows so the feed-duration alarms match the resumed feed.
                                    feedingService.continueFeeding();
                                    FeedDurationAlarmSynchronizer.reSync(context);
                                }
                            },
                            new SynchronizeContinueFeedWidgetListener(context, feedHistoryProvider)
                    };

                    for (View.OnClickListener onClickListener : activitiesListeners) {
                        // Order matters: the widget sync is last, so it runs after the feed has
                        // been continued.
                        onClickListener.onClick(null);
                    }
                }
            });
        }
    }
}
