/*
 * Applies a corrected start time to the most recent feed. It loads that feed, sets the new time,
 * persists it, and then pushes the change to home-screen widgets as a continued feed. Any open
 * main or large-timer screen is told to drop its cached latest record so it reloads.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.Activity;

import au.com.melridex.android.babyfeeding.client.android.dialogs.feeds.TimeAdjustedListener;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;

import java.util.Date;

public class FeedTimeAdjustedListener implements TimeAdjustedListener {

    private final Activity activity;
    private final FeedingServiceImpl feedingService;

    public FeedTimeAdjustedListener(Activity activity) {
        this.activity = activity;
        this.feedingService = new FeedingServiceImpl(activity);
    }

    @Override
    public void onComplete(Date newDate) {
        FeedingHistory latest = feedingService.getLatest();
        latest.setStartTime(newDate);
        WidgetStateSynchronizer widgetStateSynchronizer = new WidgetStateSynchronizer(activity);
        // Persisting comes before the widget sync so the widgets read the updated time.
        feedingService.update(latest);
        widgetStateSynchronizer.synchronizeFeedContinued(latest, true);
        // Either screen may be absent, so each one is null-checked on its own.
        if (ApplicationContext.mainActivity != null) {
            ApplicationContext.mainActivity.clearLatest();
        }
        if (ApplicationContext.largeFeedTimerActivity != null) {
            ApplicationContext.largeFeedTimerActivity.clearLatest();
        }
    }

}
