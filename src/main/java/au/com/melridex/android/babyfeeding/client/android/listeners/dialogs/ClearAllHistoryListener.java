/*
 * Handles a dialog button press by deleting all feeding history and then clearing the start-feed
 * alarms for the activity.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.notifications.feeding.StartFeedAlarmSynchronizer;

public class ClearAllHistoryListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    private final FeedingService feedingService;

    public ClearAllHistoryListener(Activity activity) {
        this.activity = activity;
        feedingService = new FeedingServiceImpl(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so whichever button this listener is attached to performs
        // the full deletion.
        feedingService.deleteAll();

        StartFeedAlarmSynchronizer.clearAll(activity);
    }

}
