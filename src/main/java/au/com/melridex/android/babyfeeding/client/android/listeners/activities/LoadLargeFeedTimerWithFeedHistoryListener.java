/*
 * Opens the full-screen timer on an existing feeding record. On each click, a new thread hands the
 * record over through the static field on LargeFeedTimerActivity.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.LargeFeedTimerActivity;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.SolidsFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;

public class LoadLargeFeedTimerWithFeedHistoryListener implements OnClickListener {

    private final FeedingHistory feedingHistory;
    private Context activity;

    public LoadLargeFeedTimerWithFeedHistoryListener(Context activity, FeedingHistory feedingHistory) {
        this.activity = activity;
        this.feedingHistory = feedingHistory;
    }

    @Override
    public void onClick(View v) {


        // The same object is handed over on every click, not a copy, so changes made by the timer
        // screen land on the record the caller holds.
        new Thread() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, LargeFeedTimerActivity.class);
                // Needed because activity is only a Context and may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // This must be assigned before startActivity so the launched screen can read it; a
                // later click overwrites it.
                LargeFeedTimerActivity.transferFeedingHistory = feedingHistory;

                activity.startActivity(intent);
            }
        }.start();
    }

    /**
     * Maps BOTTLE and SOLIDS to their subclasses and any other type to a plain FeedingHistory; a
     * null type throws from the switch.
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
