/*
 * Starts a breast feed from a home-screen widget for the feeding type fixed at construction,
 * unless a feed is already recorded as in progress. The in-progress check runs on the calling
 * thread, and then either a warning toast or the start sequence is posted to the inherited
 * handler. The start sequence first synchronizes widget state. It then runs three listeners in
 * order: open the large timer, start the recorder, and post the sticky notification.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractWidgetSupportService;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickyFeedingNotificationListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.LoadLargeFeedTimerActivityListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.StartBreastFeedingRecorderListener;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;

public abstract class AbstractStartBreastFeedingWidgetSupportService extends AbstractWidgetSupportService {

    /**
     * Feeding type that every start triggered by this instance records; it is set once, by the
     * subclass constructor.
     */
    private final FeedingType feedingType;

    public AbstractStartBreastFeedingWidgetSupportService(FeedingType feedingType, String name) {
        super(name);
        this.feedingType = feedingType;
    }

    @Override
    protected void doLicensedWork(final Intent intent, final Context context) {
        final FeedingService feedingService = new FeedingServiceImpl(context);

        // Only one feed may run at a time, so here the request is refused with a long toast and no
        // state is changed.
        if (feedingService.isFeedInProgress()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "You cannot start another feed whilst one is currently in progress!", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new WidgetStateSynchronizer(context).synchronizeFeedStart(feedingType);

                    final View.OnClickListener[] activitiesListeners = new View.OnClickListener[] {
                            new LoadLargeFeedTimerActivityListener(context, feedingType),
                            new StartBreastFeedingRecorderListener(context, feedingType),
                            new CreateStickyFeedingNotificationListener(context, feedingType)
                    };

                    for (View.OnClickListener onClickListener : activitiesListeners) {
                        // The listeners are reused outside any view, so each receives null and
                        // must not rely on its View argument.
                        onClickListener.onClick(null);
                    }
                }
            });
        }
    }

}
