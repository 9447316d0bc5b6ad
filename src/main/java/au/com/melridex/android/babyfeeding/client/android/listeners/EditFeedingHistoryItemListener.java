/*
 * Click handler that opens the edit screen matching the runtime subtype of one feeding record, and
 * passes that record to the screen inside the launch intent. The record is unlinked from its
 * neighbours before it is serialized, so each click changes the shared object.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import au.com.melridex.android.babyfeeding.client.android.EditBottleFeedingHistoryItemActivity;
import au.com.melridex.android.babyfeeding.client.android.EditBreastFeedingHistoryItemActivity;
import au.com.melridex.android.babyfeeding.client.android.EditSolidsFeedingHistoryItemActivity;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.SolidsFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;

public class EditFeedingHistoryItemListener implements OnClickListener {

    private final Activity activity;
    private final FeedingHistory feedingHistory;

    public EditFeedingHistoryItemListener(Activity activity, FeedingHistory feedingHistory) {
        this.activity = activity;
        this.feedingHistory = feedingHistory;
    }

    @Override
    public void onClick(View v) {

        // The subtype checks go from specific to general, so anything that is neither bottle nor
        // solids, including a plain FeedingHistory, opens the breast-feeding editor.
        Class activityClass;

        if (feedingHistory instanceof BottleFeedingHistory) {
            activityClass = EditBottleFeedingHistoryItemActivity.class;
        } else if (feedingHistory instanceof SolidsFeedingHistory) {
            activityClass = EditSolidsFeedingHistoryItemActivity.class;
        } else {
            activityClass = EditBreastFeedingHistoryItemActivity.class;
        }

        Intent intent = new Intent(activity, activityClass);
        Bundle bundle = new Bundle();

        // Clearing both links means the bundle carries no neighbour references. The change is made
        // on the caller's object, not on a copy, so those links stay gone after the click.
        feedingHistory.setNext(null);
        feedingHistory.setPrevious(null);

        // The launched editor must read the record back under the same "feedingHistory" key.
        bundle.putSerializable("feedingHistory", feedingHistory);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }
}
