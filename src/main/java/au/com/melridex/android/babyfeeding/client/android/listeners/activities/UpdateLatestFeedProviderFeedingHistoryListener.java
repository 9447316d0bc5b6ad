/*
 * Resumes the latest feed held by the provider: it adds a pause built from that feed and clears
 * its end time. The update runs inline or on a given executor, and a view click or a dialog button
 * can trigger it.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.content.DialogInterface;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.LatestFeedHistoryProvider;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPause;

import java.util.concurrent.Executor;

public class UpdateLatestFeedProviderFeedingHistoryListener implements View.OnClickListener, DialogInterface.OnClickListener {

    private final LatestFeedHistoryProvider latestFeedHistoryProvider;
    /**
     * May be null, in which case the update runs on the clicking thread.
     */
    private final Executor executor;

    public UpdateLatestFeedProviderFeedingHistoryListener(LatestFeedHistoryProvider latestFeedHistoryProvider, Executor executor) {
        this.latestFeedHistoryProvider = latestFeedHistoryProvider;
        this.executor = executor;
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
        if (executor == null) {
            doUpdate();
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    doUpdate();
                }
            });
        }

    }

    /**
     * The pause is created while the record still has its end time; clearing the end time first
     * would hand forContinueing a record with no end. A null latest record throws a
     * NullPointerException here.
     */
    private void doUpdate() {
        FeedingHistory feedingHistory = latestFeedHistoryProvider.getLatest();
        feedingHistory.addPause(FeedingPause.forContinueing(feedingHistory));
        feedingHistory.setEndTime(null);
    }
}
