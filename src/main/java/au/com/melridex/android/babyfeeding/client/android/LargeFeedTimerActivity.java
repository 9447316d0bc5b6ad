/*
 * Shows a running feed on a full screen. onResume registers the screen in ApplicationContext under
 * its lock, starts the update service and draws the feed; onPause unregisters the screen and stops
 * that service. The feed is cached in latest, which starts from transferFeedingHistory.
 * refreshFeedInProgress reloads the feed from FeedingServiceImpl only when the cache is empty,
 * then redraws its type, elapsed time and start time on the UI thread. Stopping runs the stop
 * listeners and closes; a tap on the start time opens a dialog to adjust it.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.dialogs.feeds.TimeAdjustDialog;
import au.com.melridex.android.babyfeeding.client.android.listeners.StopStickyFeedNotificationsListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CompositeOnClickListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.StartLargeActivityUpdateTimerServiceListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.StopFeedingRecorderListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.SynchronizeEndFeedWidgetListener;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The running feed on a full-screen timer, refreshed by UpdateLargeFeedTimerService while the
 * screen is shown. The feed comes in transferFeedingHistory (set before the screen is started; it
 * may not be saved yet); after clearLatest() the latest feed is read from the database. The
 * screen closes once the feed has ended.
 */
public class LargeFeedTimerActivity extends AbstractApplicationActivity {

    /**
     * A static handoff that onCreate reads once into latest.
     */
    public static volatile FeedingHistory transferFeedingHistory;

    private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
    private InternationalizableDateFormatter internationalizableDateFormatter;
    /**
     * Volatile because refreshFeedInProgress and clearLatest may run on other threads; null makes
     * the next refresh query the database.
     */
    private volatile FeedingHistory latest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.large_feed_timer);
        internationalizableDateFormatter = new InternationalizableDateFormatter(this);
        latest = transferFeedingHistory;
        findViewById(R.id.large_feed_timer_stop).setOnClickListener(v -> {
            // The listeners are passed in the order recorder, sticky notification, widget, and the
            // screen closes without a refresh.
            new CompositeOnClickListener(new StopFeedingRecorderListener(this), new StopStickyFeedNotificationsListener(this),
                    new SynchronizeEndFeedWidgetListener(this)).onClick(v);
            finish();
        });
        findViewById(R.id.large_feed_timer_close).setOnClickListener(v -> finish());
        findViewById(R.id.large_feed_timer_started_at).setOnClickListener(v -> {
            // Read once into a local so a concurrent clearLatest cannot turn it null between the
            // check and its use.
            FeedingHistory feed = latest;
            if (feed != null) {
                final FeedTimeAdjustedListener feedTimeAdjustedListener = new FeedTimeAdjustedListener(this);
                new TimeAdjustDialog(this, feed.getStartTime(), new FeedTimeOfPreviousRecordSource(this), newDate -> {
                    feedTimeAdjustedListener.onComplete(newDate);
                    refreshFeedInProgress();
                }).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Written under LARGE_FEED_TIMER_ACTIVITY_LOCK, and the clear in onPause takes the same
        // lock.
        synchronized (ApplicationContext.LARGE_FEED_TIMER_ACTIVITY_LOCK) {
            ApplicationContext.largeFeedTimerActivity = this;
        }
        // Called with a null view to start the update service directly.
        new StartLargeActivityUpdateTimerServiceListener(this).onClick(null);
        refreshFeedInProgress();
    }

    @Override
    protected void onPause() {
        synchronized (ApplicationContext.LARGE_FEED_TIMER_ACTIVITY_LOCK) {
            // Cleared only while it still points at this screen, so a newer instance that has
            // already resumed stays registered.
            if (ApplicationContext.largeFeedTimerActivity == this) {
                ApplicationContext.largeFeedTimerActivity = null;
            }
        }
        // The update service runs only while the screen is resumed; onResume starts it again.
        stopService(new Intent(this, UpdateLargeFeedTimerService.class));
        super.onPause();
    }

    public void clearLatest() {
        latest = null;
    }

    /**
     * Safe from any thread: a cleared feed is read again on the calling thread, the views change on
     * the UI thread.
     */
    public void refreshFeedInProgress() {
        FeedingHistory feed = latest;
        if (feed == null) {
            // Reached only after clearLatest, or when the handoff was null. The query runs on the
            // calling thread, so a worker thread keeps it off the UI thread.
            feed = new FeedingServiceImpl(this).getLatest();
            latest = feed;
        }
        final FeedingHistory shown = feed;
        runOnUiThread(() -> {
            // No feed, or a feed that has ended, closes the screen; e.g. a feed stopped elsewhere
            // followed by clearLatest makes the reload find it ended.
            if (shown == null || !shown.isInProgress()) {
                finish();
                return;
            }
            ((TextView) findViewById(R.id.large_feed_timer_type)).setText(shown.getFeedingType().getResource());
            ((TextView) findViewById(R.id.large_feed_timer_time)).setText(internationalizableDateFormatter.formatForDuration(shown.getDurationInMilliseconds()));
            ((TextView) findViewById(R.id.large_feed_timer_started_at)).setText(getString(R.string.feeds_startedAt, dateFormatter.formatTime(shown.getStartTime(), this)));
        });
    }
}
