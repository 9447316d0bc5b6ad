/*
 * Either a view click or a dialog button runs the same two steps, and the dialog and button index
 * are ignored. The feeding service is built once and kept for every click.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedDurationAlarmSynchronizer;

/**
 * Records the start of a feed of a fixed type, then sets the feed-duration reminders for it.
 */
public class StartBreastFeedingRecorderListener implements View.OnClickListener, DialogInterface.OnClickListener {

    private final Context context;
    private final FeedingType feedingType;
    /**
     * Built from the context alone, with no baby id control, unlike the sticky listeners.
     */
    private final FeedingService service;

    public StartBreastFeedingRecorderListener(Context context, FeedingType feedingType) {
        this.context = context;
        this.feedingType = feedingType;
        this.service = new FeedingServiceImpl(context);
    }

    @Override
    public void onClick(View v) {
        doWork();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        doWork();
    }

    private void doWork() {
        service.start(feedingType);
        // Runs after start, so the alarms are resynced with the new feed already recorded.
        FeedDurationAlarmSynchronizer.reSync(context);
    }
}
