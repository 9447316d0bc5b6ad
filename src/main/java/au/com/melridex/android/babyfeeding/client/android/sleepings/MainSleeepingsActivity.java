/*
 * Wires the start, stop, adjust and show-summary buttons to actions that each end in fullRefresh,
 * which re-runs the three refresh listeners. The listeners report back through the public show and
 * refresh methods, and those methods touch views only inside runOnUiThread. onResume and onPause
 * register and unregister this instance in ApplicationContext under its lock, so the timer service
 * reaches refreshInProgress only on a resumed screen. When a sleep is running,
 * showStopSleepingButton also starts UpdateSleepingTimeService.
 */
package au.com.melridex.android.babyfeeding.client.android.sleepings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.ApplicationContext;
import au.com.melridex.android.babyfeeding.client.android.dialogs.feeds.TimeAdjustDialog;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CompositeOnClickListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickySleepingNotificationListener;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.client.android.sleepings.listeners.RefreshSleepingActionButtonsListener;
import au.com.melridex.android.babyfeeding.client.android.sleepings.listeners.RefreshSleepingHistoriesListener;
import au.com.melridex.android.babyfeeding.client.android.sleepings.listeners.RefreshSummaryListener;
import au.com.melridex.android.babyfeeding.client.android.sleepings.listeners.StartSleepListener;
import au.com.melridex.android.babyfeeding.client.android.sleepings.listeners.SynchronizeStartSleepWidgetListener;
import au.com.melridex.android.babyfeeding.sleepings.DailySleepingSummaryReport;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.HourlyDuration;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.layouts.BabyImageBarHandlerView;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.List;

/**
 * The sleeps screen: start or stop a sleep, the running sleep's time (pushed by
 * UpdateSleepingTimeService while this screen is registered in ApplicationContext), its start
 * adjusted, the quick summary and the recent sleeps. The refresh listeners and the timer call in
 * from worker threads, so view changes go to the UI thread.
 */
public class MainSleeepingsActivity extends AbstractApplicationActivity {

  private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
  /**
   * Created in onCreate because it takes the activity itself.
   */
  private InternationalizableDateFormatter relativeDateFormatter;
  private SleepingsListViewAdapter adapter;
  private BabyImageBarHandlerView babyBar;
  /**
   * Built once in onCreate and re-executed on each fullRefresh.
   */
  private RefreshSleepingActionButtonsListener refreshButtons;
  private RefreshSleepingHistoriesListener refreshHistories;
  private RefreshSummaryListener refreshSummary;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_sleepings);
    relativeDateFormatter = new InternationalizableDateFormatter(this);
    babyBar = (BabyImageBarHandlerView) findViewById(R.id.main_sleepings_baby_bar);
    refreshButtons = new RefreshSleepingActionButtonsListener(this);
    refreshHistories = new RefreshSleepingHistoriesListener(this);
    refreshSummary = new RefreshSummaryListener(this);

    // One tap combines four listeners: start the sleep, sync the start-sleep widget, post the
    // sticky sleeping notification and refresh the screen.
    findViewById(R.id.main_sleepings_start).setOnClickListener(new CompositeOnClickListener(new StartSleepListener(this),
        new SynchronizeStartSleepWidgetListener(this), new CreateStickySleepingNotificationListener(this, BabyIdControl.ALWAYS_MOST_UP_TO_DATE_AT_TIME_OF_CALL()), v -> fullRefresh()));
    // Stops the sleep through StopSleepManager, then refreshes so the buttons reflect the stop.
    findViewById(R.id.main_sleepings_stop).setOnClickListener(v -> {
      new StopSleepManager(this).stopSleep();
      fullRefresh();
    });
    findViewById(R.id.main_sleepings_adjust).setOnClickListener(v -> {
      // The latest sleep is read at tap time; if there is none or it has ended, the tap does
      // nothing.
      Sleeping latest = new SleepingsRegistry(this).getLatest();
      if (latest != null && latest.isInProgress()) {
        // Created before the dialog and captured, so the callback reuses one listener; the new
        // start is applied first, then the screen is refreshed.
        final SleepTimeAdjustedListener sleepTimeAdjustedListener = new SleepTimeAdjustedListener(this);
        new TimeAdjustDialog(this, latest.getStartTime(), new SleepTimeOfPreviousRecordSource(this), newTime -> {
          sleepTimeAdjustedListener.onComplete(newTime);
          fullRefresh();
        }).show();
      }
    });
    findViewById(R.id.main_sleepings_show_summary_button).setOnClickListener(v -> {
      // The flag is saved first, then the refresh redraws the summary area with it turned on.
      registry.setShowQuickSummaryOnMainScreens(true);
      fullRefresh();
    });
    // The adapter starts empty; refreshHistory fills it.
    adapter = new SleepingsListViewAdapter(this);
    ((ListView) findViewById(R.id.main_sleepings_history)).setAdapter(adapter);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The screen is registered under the lock before the first refresh, so timer ticks can reach
    // it as soon as it resumes.
    synchronized (ApplicationContext.MAIN_SLEEP_TIMER_ACTIVITY_LOCK) {
      ApplicationContext.mainSleeepingsActivity = this;
    }
    fullRefresh();
  }

  @Override
  protected void onPause() {
    synchronized (ApplicationContext.MAIN_SLEEP_TIMER_ACTIVITY_LOCK) {
      // Clears only its own registration: if a newer instance resumed before this one paused, the
      // newer one stays registered.
      if (ApplicationContext.mainSleeepingsActivity == this) {
        ApplicationContext.mainSleeepingsActivity = null;
      }
    }
    super.onPause();
  }

  @Override
  protected void fullRefresh() {
    super.fullRefresh();
    refreshBabyBarAndDrawer(babyBar);
    refreshButtons.execute();
    refreshHistories.execute();
    refreshSummary.execute();
  }

  /**
   * Idle state: only the start button shows.
   */
  public void showStartSleepingButton() {
    runOnUiThread(() -> {
      findViewById(R.id.main_sleepings_start).setVisibility(View.VISIBLE);
      findViewById(R.id.main_sleepings_stop).setVisibility(View.GONE);
      findViewById(R.id.main_sleepings_in_progress).setVisibility(View.GONE);
    });
  }

  /**
   * A sleep runs: the timer service is started unless it already runs, since nothing else
   * starts it.
   */
  public void showStopSleepingButton() {
    runOnUiThread(() -> {
      findViewById(R.id.main_sleepings_start).setVisibility(View.GONE);
      findViewById(R.id.main_sleepings_stop).setVisibility(View.VISIBLE);
      findViewById(R.id.main_sleepings_in_progress).setVisibility(View.VISIBLE);
      // Guarded so that repeated refreshes while the service runs skip startService.
      if (!UpdateSleepingTimeService.isStarted()) {
        startService(new Intent(this, UpdateSleepingTimeService.class));
      }
    });
  }

  public void refreshHistory(final List<Sleeping> sleepings) {
    runOnUiThread(() -> {
      // Replaces rather than appends, so each refresh shows exactly the list passed in; the list
      // is read later on the UI thread, so callers should not change it after passing it.
      adapter.clear();
      adapter.addAll(sleepings);
      // An empty list shows the empty-state view instead of a blank list.
      findViewById(R.id.main_sleepings_empty).setVisibility(sleepings.isEmpty() ? View.VISIBLE : View.GONE);
    });
  }

  public void refreshSummary(final Sleeping latest, final DailySleepingSummaryReport report) {
    // The text is built on the calling thread and only the view updates are posted.
    final String today = getString(R.string.sleeps_today, new HourlyDuration(report.getDuration()).getInternationalizableString(this),
        report.getSleepingTimePercentage());
    runOnUiThread(() -> {
      findViewById(R.id.main_sleepings_show_summary).setVisibility(View.GONE);
      // With no sleep recorded the summary container is hidden, yet the today text is still
      // written below.
      findViewById(R.id.main_sleepings_summary).setVisibility(latest == null ? View.GONE : View.VISIBLE);
      // A running sleep shows its start time and day; a finished one shows its total duration and
      // its end time and day.
      if (latest != null) {
        ((TextView) findViewById(R.id.main_sleepings_latest)).setText(latest.isInProgress()
            ? getString(R.string.sleeps_latestInProgress, dateFormatter.formatTime(latest.getStartTime(), this), relativeDateFormatter.formatEnglishDateFromToday(latest.getStartTime()))
            : getString(R.string.sleeps_latest, new HourlyDuration(latest.getTotalDuration()).getInternationalizableString(this),
                dateFormatter.formatTime(latest.getEndTime(), this), relativeDateFormatter.formatEnglishDateFromToday(latest.getEndTime())));
      }
      ((TextView) findViewById(R.id.main_sleepings_today)).setText(today);
    });
  }

  /**
   * With quick summaries turned off, offers to turn them on instead.
   */
  public void initializeSummaryScreenCOntainer() {
    runOnUiThread(() -> {
      findViewById(R.id.main_sleepings_summary).setVisibility(View.GONE);
      findViewById(R.id.main_sleepings_show_summary).setVisibility(View.VISIBLE);
    });
  }

  /**
   * Called by the timer service every 200 ms with the latest sleep.
   */
  public void refreshInProgress(final Sleeping latest) {
    // No sleep, or a finished one, leaves the elapsed text as it was.
    if (latest == null || !latest.isInProgress()) {
      return;
    }
    // Elapsed time is now minus start in milliseconds: a start at 10:00:00 read at 11:30:00 passes
    // 5,400,000 to formatForDuration.
    final String elapsed = getString(R.string.sleeps_sleepingFor,
        relativeDateFormatter.formatForDuration(System.currentTimeMillis() - latest.getStartTime().getTime()),
        dateFormatter.formatTime(latest.getStartTime(), this));
    runOnUiThread(() -> ((TextView) findViewById(R.id.main_sleepings_elapsed)).setText(elapsed));
  }
}
