/*
 * Handles a start-feed click in one of two ways: it opens the full-screen timer with a new record
 * of the chosen feeding type or, when that preference is off, brings the main feeds screen
 * forward. The new record goes to LargeFeedTimerActivity through a static field rather than the
 * intent. That field must be set before startActivity, and the launched screen reads it from
 * shared state.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.ApplicationContext;
import au.com.melridex.android.babyfeeding.client.android.LargeFeedTimerActivity;
import au.com.melridex.android.babyfeeding.client.android.MainFeedsActivity;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.SolidsFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPause;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.ArrayList;
import java.util.Date;

public class LoadLargeFeedTimerActivityListener implements OnClickListener {

    private final FeedingType feedingType;
    private final ApplicationPropertiesRegistryImpl registry;
    private Context activity = null;

    public LoadLargeFeedTimerActivityListener(Context activity, FeedingType feedingType) {
        this.activity = activity;
        this.feedingType = feedingType;
        // The registry is built once here, and each click checks the auto-full-screen preference
        // through it.
        this.registry = new ApplicationPropertiesRegistryImpl(activity);
    }

    @Override
    public void onClick(View v) {

        if (registry.isAutoFullScreenTimer()) {

            // The timer launch runs on a new thread; FLAG_ACTIVITY_NEW_TASK is set because the
            // Context may not be an Activity.
            new Thread() {
                @Override
                public void run() {

                    Intent intent = new Intent(activity, LargeFeedTimerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    FeedingHistory transferFeedingHistory = createFeedingHistory(feedingType);
                    // The record starts open: its start time is now, it has no end time and its
                    // pause list is empty.
                    transferFeedingHistory.setEndTime(null);
                    transferFeedingHistory.setStartTime(new Date());
                    transferFeedingHistory.setFeedingType(feedingType);
                    transferFeedingHistory.setPauses(new ArrayList<FeedingPause>());

                    // This static hand-off is assigned before startActivity so the new screen
                    // finds it. A second click before the screen reads it replaces it.
                    LargeFeedTimerActivity.transferFeedingHistory = transferFeedingHistory;

                    activity.startActivity(intent);
                }
            }.start();
        } else {
            // When a main activity is recorded, its own class is relaunched; otherwise the code
            // falls back to MainFeedsActivity.
            if (ApplicationContext.mainActivity != null) {
                Intent intent = new Intent(ApplicationContext.mainActivity, ApplicationContext.mainActivity.getClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationContext.mainActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, MainFeedsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Maps BOTTLE and SOLIDS to their subclasses, and every other type to a plain FeedingHistory.
     * A null type throws a NullPointerException from the switch.
     */
    private FeedingHistory createFeedingHistory(FeedingType feedingType) {
        FeedingHistory feedingHistory;
        switch (feedingType) {
            case BOTTLE:
                feedingHistory = new BottleFeedingHistory();
                break;
            case SOLIDS:
                feedingHistory = new SolidsFeedingHistory();
                break;
            default:
                feedingHistory = new FeedingHistory();
                break;
        }

        return feedingHistory;
    }
}
