/*
 * Stops the current feed through the feeding service and then refreshes the history view. Both
 * steps run either inline on the clicking thread or on a supplied executor.
 */
package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.content.Context;
import android.view.View;

import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;

import java.util.concurrent.Executor;

public class StopFeedingRecorderListener implements View.OnClickListener {

    private final FeedingService service;
    private UpdateFeedingHistoriesViewListener listener;
    /**
     * Null means the work runs inline; the one-argument constructor leaves it null.
     */
    private Executor executor = null;

    public StopFeedingRecorderListener(Context context) {
        this.service = new FeedingServiceImpl(context);
        this.listener = new UpdateFeedingHistoriesViewListener();
        this.executor = null;
    }

    public StopFeedingRecorderListener(Context context, Executor executor) {
        this(context);
        this.executor = executor;
    }

    @Override
    public void onClick(final View v) {
        if (executor == null) {
            doWork(v);
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    doWork(v);
                }
            });
        }
    }

    /**
     * The stop comes first, so the refresh runs only after stop() returns. When an executor is
     * used, both steps run on that executor's thread.
     */
    private void doWork(View v) {
        service.stop();
        listener.onClick(v);
    }
}
