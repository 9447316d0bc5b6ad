/*
 * Finds the start time of the feed before the latest one, so a time-picking dialog has a reference
 * point, or null when no such feed exists.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.Activity;

import au.com.melridex.android.babyfeeding.client.android.dialogs.feeds.TimeOfPreviousRecordSource;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;

import java.util.Date;
import java.util.List;

public class FeedTimeOfPreviousRecordSource implements TimeOfPreviousRecordSource {

    private final FeedingServiceImpl feedingService;

    public FeedTimeOfPreviousRecordSource(Activity activity) {
        this.feedingService = new FeedingServiceImpl(activity);
    }

    @Override
    public Date loadTimeOfPreviousRecord() {
        // Index 0 is taken as the latest record and index 1 as the one before it. With only one
        // feed logged, the size is 1 and the method returns null.
        List<FeedingHistory> latest = feedingService.getLatest(2);
        if (latest.size() < 2) {
            return null;
        } else {
            return latest.get(1).getStartTime();
        }
    }

}
