/*
 * Drives the feeds screen from the latest feed. fullRefresh runs on each resume and after each
 * action: it reloads the feed and shows either the running panel with a ticking timer thread or
 * the start panel, then refills the recent list. Start, pause, continue and stop each run a
 * CompositeOnClickListener of recorder, notification and widget listeners, then refresh. The cache
 * in latest is valid while latestLoaded is set. shownInProgress records the panel on screen, so a
 * refresh from another thread can tell whether the feed started or ended elsewhere.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;


import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.dialogs.LatestImportantNoticeDialog;
import au.com.melridex.android.babyfeeding.client.android.dialogs.RestoreRecommendedDialog;
import au.com.melridex.android.babyfeeding.client.android.dialogs.feeds.TimeAdjustDialog;
import au.com.melridex.android.babyfeeding.client.android.listeners.StopStickyFeedNotificationsListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CompositeOnClickListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickyFeedingNotificationListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.LoadLargeFeedTimerActivityListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.LoadLargeFeedTimerWithFeedHistoryListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.StartBreastFeedingRecorderListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.StopFeedingRecorderListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.SynchronizeContinueFeedWidgetListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.SynchronizeEndFeedWidgetListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.SynchronizePauseFeedWidgetListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.SynchronizeStartFeedWidgetListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.UpdateLatestFeedProviderFeedingHistoryListener;
import au.com.melridex.android.babyfeeding.client.android.widgets.FeedingHistoryAdapter;
import au.com.melridex.android.babyfeeding.data.autosave.AutoSaveService;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.aggregation.session.FeedingSessionsServiceImpl;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedDurationAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.NextFeedAlarmService;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.layouts.BabyImageBarHandlerView;
import au.com.melridex.android.babyfeeding.utilities.properties.FeedButtonLayoutConfigurationType;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The feeds screen: start a breast, bottle or solids feed (the buttons the feed button layout
 * allows), follow the running one on a timer, pause, continue or stop it, and see the recent feeds
 * with their notes. The latest feed is cached for the timer; clearLatest() makes the next refresh
 * read it again. The refresh methods may be called from worker threads.
 */
public class MainFeedsActivity extends AbstractApplicationActivity implements LatestFeedHistoryProvider {

    private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
    private InternationalizableDateFormatter internationalizableDateFormatter;
    private FeedingService feedingService;
    private FeedingHistoryAdapter adapter;
    private BabyImageBarHandlerView babyBar;
    /**
     * At most one timer thread exists; it is null while no feed is running or the screen is
     * paused.
     */
    private UpdateMainFeedTimerThread timerThread;
    /**
     * latestLoaded, not a null latest, marks the cache as filled, because null is a valid result
     * meaning there are no feeds; both fields are volatile because getLatest also runs on worker
     * threads.
     */
    private volatile FeedingHistory latest;
    private volatile boolean latestLoaded;
    /**
     * The panel that fullRefresh last showed, compared on the UI thread to spot a change of state.
     */
    private boolean shownInProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_feeds);
        feedingService = new FeedingServiceImpl(this);
        internationalizableDateFormatter = new InternationalizableDateFormatter(this);
        babyBar = (BabyImageBarHandlerView) findViewById(R.id.main_feeds_baby_bar);

        findViewById(R.id.main_feeds_start_left).setOnClickListener(v -> startBreastFeed(v, FeedingType.LEFT));
        findViewById(R.id.main_feeds_start_right).setOnClickListener(v -> startBreastFeed(v, FeedingType.RIGHT));
        // Bottle and solids feeds open their own start screens instead of starting here.
        findViewById(R.id.main_feeds_start_bottle).setOnClickListener(v -> startActivity(new Intent(this, StartBottleFeedingActivity.class)));
        findViewById(R.id.main_feeds_start_solids).setOnClickListener(v -> startActivity(new Intent(this, StartSolidsFeedingActivity.class)));
        findViewById(R.id.main_feeds_pause).setOnClickListener(this::pauseFeed);
        findViewById(R.id.main_feeds_continue).setOnClickListener(this::continueFeed);
        findViewById(R.id.main_feeds_stop).setOnClickListener(this::stopFeed);
        // Hands the cached latest feed to the full-screen timer listener.
        findViewById(R.id.main_feeds_full_screen).setOnClickListener(v -> new LoadLargeFeedTimerWithFeedHistoryListener(this, getLatest()).onClick(v));
        findViewById(R.id.main_feeds_started_at).setOnClickListener(v -> adjustStartTime());
        findViewById(R.id.main_feeds_view_all).setOnClickListener(v -> startActivity(new Intent(this, ViewAllFeedingHistoryActivity.class)));

        // The adapter is refilled on every fullRefresh, not only here.
        adapter = new FeedingHistoryAdapter(this);
        ((ListView) findViewById(R.id.main_feeds_history)).setAdapter(adapter);

        // The notice is marked as viewed before it is shown, so it appears only once.
        if (registry.isLatestImportantNoticeNew()) {
            registry.viewedLatestImportantNotice();
            new LatestImportantNoticeDialog(this).show();
        }
        // isDataLost is checked only when the setting allows the prompt.
        if (registry.isPromptableToRestoreFromAutosave() && new AutoSaveService(this).isDataLost()) {
            new RestoreRecommendedDialog(this).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set without a lock, and onPause clears it only if it still points at this screen.
        ApplicationContext.mainActivity = this;
        fullRefresh();
    }

    @Override
    protected void onPause() {
        stopTimer();
        if (ApplicationContext.mainActivity == this) {
            ApplicationContext.mainActivity = null;
        }
        super.onPause();
    }

    @Override
    protected void fullRefresh() {
        // The base refresh re-themes the registered views first.
        super.fullRefresh();
        refreshBabyBarAndDrawer(babyBar);
        // Clearing first makes getLatest below read the database, so an action just taken is
        // shown.
        clearLatest();
        FeedingHistory feed = getLatest();
        // Recorded before the panels are switched, so a later refreshFeedInProgressOnCurrentThread
        // compares against this state.
        shownInProgress = feed != null && feed.isInProgress();
        findViewById(R.id.main_feeds_in_progress_panel).setVisibility(shownInProgress ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_feeds_start_panel).setVisibility(shownInProgress ? View.GONE : View.VISIBLE);
        if (shownInProgress) {
            ((TextView) findViewById(R.id.main_feeds_in_progress_type)).setText(getString(R.string.feeds_inProgress, getString(feed.getFeedingType().getResource())));
            ((TextView) findViewById(R.id.main_feeds_started_at)).setText(getString(R.string.feeds_startedAt, dateFormatter.formatTime(feed.getStartTime(), this)));
            // The timer text is drawn at once, then startTimer keeps it ticking; it does nothing
            // if a thread is already running.
            showTimer(feed);
            startTimer();
        } else {
            stopTimer();
            // Also reached with a null feed when there are no feeds yet.
            initializeStartButtons(feed);
        }
        // Reloaded on every refresh with up to the configured number of items; an empty result
        // shows the empty-state view.
        List<FeedingHistory> recent = feedingService.getLatest(registry.getMaxNumberOfRecentItems());
        adapter.clear();
        adapter.addAll(recent);
        findViewById(R.id.main_feeds_empty).setVisibility(recent.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The start buttons the feed button layout allows, the last feed, the next feed alarm and the
     * offer to continue the last feed.
     */
    private void initializeStartButtons(FeedingHistory feed) {
        FeedButtonLayoutConfigurationType layout = registry.getFeedButtonLayoutConfigurationType();
        boolean all = layout == FeedButtonLayoutConfigurationType.ALL;
        // Visibility follows the setting's constant name: ALL shows every button, otherwise a
        // button shows when the name contains its word; e.g. a name containing BREAST and BOTTLE
        // but not SOLIDS shows left, right and bottle.
        int breast = all || layout.name().contains("BREAST") ? View.VISIBLE : View.GONE;
        findViewById(R.id.main_feeds_start_left).setVisibility(breast);
        findViewById(R.id.main_feeds_start_right).setVisibility(breast);
        findViewById(R.id.main_feeds_start_bottle).setVisibility(all || layout.name().contains("BOTTLE") ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_feeds_start_solids).setVisibility(all || layout.name().contains("SOLIDS") ? View.VISIBLE : View.GONE);

        TextView lastFeed = (TextView) findViewById(R.id.main_feeds_last_feed);
        TextView nextAlarm = (TextView) findViewById(R.id.main_feeds_next_alarm);
        // With no feed at all, the continue button and the last-feed line are hidden and the
        // method stops before any alarm lookup.
        findViewById(R.id.main_feeds_continue).setVisibility(feed == null ? View.GONE : View.VISIBLE);
        lastFeed.setVisibility(feed == null ? View.GONE : View.VISIBLE);
        // Hidden first, and shown only once an alarm time is found.
        nextAlarm.setVisibility(View.GONE);
        if (feed == null) {
            return;
        }
        // Describes the last feed by its end, as a clock time plus a date relative to today.
        lastFeed.setText(getString(R.string.feeds_lastFeed, getString(feed.getFeedingType().getResource()),
                dateFormatter.formatTime(feed.getEndTime(), this) + " " + internationalizableDateFormatter.formatEnglishDateFromToday(feed.getEndTime())));
        // A null result leaves the next-alarm line hidden.
        Date alarm = new NextFeedAlarmService(this).getTimeOfNextFeedAlarm(countFrom(feed).getTime());
        if (alarm != null) {
            nextAlarm.setText(getString(R.string.feeds_nextAlarm, dateFormatter.formatTime(alarm, this) + " " + internationalizableDateFormatter.formatEnglishDateFromToday(alarm)));
            nextAlarm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Where the feeding-time alarms count from, as the settings say (as StartFeedAlarmSynchronizer
     * schedules them).
     */
    private Date countFrom(FeedingHistory feed) {
        // Settings are checked in order: end of the last feed, then start of the latest session
        // holding a feed on that feed's start date; otherwise the feed's own start.
        if (registry.isStartFeedingNotificationCountsFromEndOfLastFeed()) {
            return feed.getEndTime();
        } else if (registry.isStartFeedingNotificationCountsFromStartOfLastFeedingSession()) {
            // If that session's earliest feed started at 10:00 and this feed at 10:40, counting
            // starts at 10:00.
            return new FeedingSessionsServiceImpl(this).getLatestWithFeedOnDate(feed.getStartTime()).getEarliestFeedingHistory().getStartTime();
        }
        return feed.getStartTime();
    }

    private void startBreastFeed(View v, FeedingType feedingType) {
        // One feed at a time: when a feed is already running, a toast says so and nothing starts.
        if (feedingService.isFeedInProgress()) {
            Toast.makeText(this, R.string.feeds_alreadyInProgress, Toast.LENGTH_LONG).show();
            return;
        }
        List<View.OnClickListener> listeners = new ArrayList<>();
        // Built as a list so the full-screen listener can be left out; the widget sync comes
        // first, then the optional full-screen timer, the recorder and the notification.
        listeners.add(new SynchronizeStartFeedWidgetListener(this, feedingType));
        if (registry.isAutoFullScreenTimer()) {
            listeners.add(new LoadLargeFeedTimerActivityListener(this, feedingType));
        }
        listeners.add(new StartBreastFeedingRecorderListener(this, feedingType));
        listeners.add(new CreateStickyFeedingNotificationListener(this, feedingType));
        // The composite receives the list as an array for its varargs.
        new CompositeOnClickListener(listeners.toArray(new View.OnClickListener[0])).onClick(v);
        fullRefresh();
    }

    /**
     * Ends the running feed, which can be continued later; the widgets show it paused.
     */
    private void pauseFeed(View v) {
        // With nothing running, only the refresh happens.
        if (feedingService.isFeedInProgress()) {
            new CompositeOnClickListener(new StopStickyFeedNotificationsListener(this), new StopFeedingRecorderListener(this),
                    new SynchronizePauseFeedWidgetListener(this)).onClick(v);
        }
        fullRefresh();
    }

    private void stopFeed(View v) {
        // The feed is stopped before the widgets and reminders re-sync, so they read it as ended.
        new CompositeOnClickListener(new StopStickyFeedNotificationsListener(this), new StopFeedingRecorderListener(this),
                new SynchronizeEndFeedWidgetListener(this)).onClick(v);
        fullRefresh();
    }

    /**
     * Takes up the last feed again: the time since it ended becomes a pause.
     */
    private void continueFeed(View v) {
        if (feedingService.isFeedInProgress()) {
            Toast.makeText(this, R.string.feeds_alreadyInProgress, Toast.LENGTH_LONG).show();
            return;
        }
        // Continues only if there is an earlier feed; otherwise the click just refreshes.
        FeedingHistory feed = getLatest();
        if (feed != null) {
            // The provider listener gets this screen and null, the duration alarms are re-synced
            // right after continueFeeding, and the continue widget sync receives this screen as
            // its LatestFeedHistoryProvider.
            new CompositeOnClickListener(new CreateStickyFeedingNotificationListener(this, feed.getFeedingType()),
                    new UpdateLatestFeedProviderFeedingHistoryListener(this, null),
                    view -> {
                        feedingService.continueFeeding();
                        FeedDurationAlarmSynchronizer.reSync(this);
                    },
                    new SynchronizeContinueFeedWidgetListener(this, this)).onClick(v);
        }
        fullRefresh();
    }

    private void adjustStartTime() {
        FeedingHistory feed = getLatest();
        // The start time can be adjusted only while a feed runs; otherwise the tap does nothing.
        if (feed != null && feed.isInProgress()) {
            final FeedTimeAdjustedListener feedTimeAdjustedListener = new FeedTimeAdjustedListener(this);
            new TimeAdjustDialog(this, feed.getStartTime(), new FeedTimeOfPreviousRecordSource(this), newDate -> {
                feedTimeAdjustedListener.onComplete(newDate);
                // fullRefresh clears the cache, so the start text and timer reload with the new
                // time.
                fullRefresh();
            }).show();
        }
    }

    private void showTimer(FeedingHistory feed) {
        ((TextView) findViewById(R.id.main_feeds_timer)).setText(internationalizableDateFormatter.formatForDuration(feed.getDurationInMilliseconds()));
    }

    @Override
    public FeedingHistory getLatest() {
        // Queries only when the cache is marked empty, so calls between clearLatest calls share
        // one read, including a null result.
        if (!latestLoaded) {
            latest = feedingService.getLatest();
            latestLoaded = true;
        }
        return latest;
    }

    public void clearLatest() {
        // Only the flag is reset; latest keeps its old value until the next getLatest replaces it.
        latestLoaded = false;
    }

    /**
     * Reads the latest feed on the calling thread and shows its timer on the UI thread; a feed
     * that started or ended elsewhere refreshes the whole screen.
     */
    public void refreshFeedInProgressOnCurrentThread() {
        // Read on the calling thread, so a worker can run the query off the UI thread; it returns
        // the cached value unless clearLatest ran before.
        final FeedingHistory feed = getLatest();
        runOnUiThread(() -> {
            // The screen may be closing by the time this runnable runs.
            if (isFinishing()) {
                return;
            }
            boolean inProgress = feed != null && feed.isInProgress();
            // If a feed started or ended elsewhere, the state no longer matches the panel, so the
            // whole screen is rebuilt; otherwise a running feed only gets new timer text.
            if (inProgress != shownInProgress) {
                fullRefresh();
            } else if (inProgress) {
                showTimer(feed);
            }
        });
    }

    public void refreshFeedInProgress() {
        // Posts the whole method to the UI thread, so the latest feed is read there, not on the
        // caller's thread.
        runOnUiThread(this::refreshFeedInProgressOnCurrentThread);
    }

    private void startTimer() {
        if (timerThread == null) {
            timerThread = new UpdateMainFeedTimerThread(this);
            // A daemon thread does not keep the process alive.
            timerThread.setDaemon(true);
            timerThread.start();
        }
    }

    private void stopTimer() {
        if (timerThread != null) {
            // The thread is asked to stop, and the reference is dropped at once so startTimer can
            // create a new one.
            timerThread.stopGracefully();
            timerThread = null;
        }
    }
}
