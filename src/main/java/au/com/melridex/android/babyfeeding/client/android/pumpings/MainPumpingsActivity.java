/*
 * Sets up the three side buttons, the adjust and stop buttons and the history list. On each resume
 * it registers itself as ApplicationContext.mainPumpingsActivity under the shared lock and runs
 * fullRefresh, which refreshes the baby bar and drawer and starts the refresh listener.
 * refreshHistory is the one place that decides which views show. It keeps the latest record it
 * receives in a volatile field that adjustStart reads to decide whether there is a start to
 * adjust.
 */
package au.com.melridex.android.babyfeeding.client.android.pumpings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.ApplicationContext;
import au.com.melridex.android.babyfeeding.client.android.UpdateMainPumpingsTimerService;
import au.com.melridex.android.babyfeeding.client.android.dialogs.feeds.TimeAdjustDialog;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingSide;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.layouts.BabyImageBarHandlerView;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.List;

/**
 * The pumpings screen: a tap on a side records a pumping now or starts a timed one, a long press
 * lets the time be chosen. While a pumping runs, its time (pushed by
 * UpdateMainPumpingsTimerService while this screen is registered in ApplicationContext), the
 * adjust-start and stop buttons stand in for the sides and the history; otherwise the latest
 * pumping and the recent ones show. The refresh listener and the timer call in from worker
 * threads, so view changes go to the UI thread.
 */
public class MainPumpingsActivity extends AbstractApplicationActivity {

    private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
    private InternationalizableDateFormatter relativeDateFormatter;
    private PumpingsListViewAdapter adapter;
    private BabyImageBarHandlerView babyBar;
    private RefreshMainPumpingsHistoryListener refreshListener;
    /**
     * Volatile so each write is seen by any thread that reads it.
     */
    private volatile PumpingRecord latest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_pumpings);
        relativeDateFormatter = new InternationalizableDateFormatter(this);
        babyBar = (BabyImageBarHandlerView) findViewById(R.id.main_pumpings_baby_bar);
        refreshListener = new RefreshMainPumpingsHistoryListener(this);
        initializeSide(R.id.main_pumpings_left, PumpingSide.LEFT);
        initializeSide(R.id.main_pumpings_right, PumpingSide.RIGHT);
        initializeSide(R.id.main_pumpings_both, PumpingSide.LEFT_AND_RIGHT);
        findViewById(R.id.main_pumpings_adjust).setOnClickListener(v -> adjustStart());
        findViewById(R.id.main_pumpings_stop).setOnClickListener(v -> stop());
        adapter = new PumpingsListViewAdapter(this);
        ((ListView) findViewById(R.id.main_pumpings_history)).setAdapter(adapter);
    }

    private void initializeSide(int buttonId, PumpingSide pumpingSide) {
        View button = findViewById(buttonId);
        // The short tap goes on the outer view, while the long press is set on its inner
        // flattened_button view; both listeners share the one refreshListener.
        button.setOnClickListener(new StartRecordPumpingAmountDialogListener(this, pumpingSide, refreshListener));
        button.findViewById(R.id.flattened_button).setOnLongClickListener(new StartRecordPumpingAmountDialogWithDateChoiceListener(this, pumpingSide, refreshListener));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration and clearing happen under ApplicationContext's shared lock, so they are
        // ordered with any other code holding that lock.
        synchronized (ApplicationContext.MAIN_PUMPINGS_TIMER_ACTIVITY_LOCK) {
            ApplicationContext.mainPumpingsActivity = this;
        }
        fullRefresh();
    }

    @Override
    protected void onPause() {
        synchronized (ApplicationContext.MAIN_PUMPINGS_TIMER_ACTIVITY_LOCK) {
            // Only its own registration is cleared: if a newer instance has already registered in
            // its onResume, that registration stays.
            if (ApplicationContext.mainPumpingsActivity == this) {
                ApplicationContext.mainPumpingsActivity = null;
            }
        }
        super.onPause();
    }

    @Override
    protected void fullRefresh() {
        super.fullRefresh();
        refreshBabyBarAndDrawer(babyBar);
        refreshListener.execute();
    }

    private void adjustStart() {
        PumpingRecord running = latest;
        // Does nothing unless the last refresh saw a pumping in progress; the local copy keeps the
        // check and the use on the same record even if a refresh replaces latest in between.
        if (running != null && running.isInProgress()) {
            final PumpingTimeAdjustedListener adjustedListener = new PumpingTimeAdjustedListener(this);
            // After the listener applies the new start, fullRefresh redraws so the elapsed time
            // counts from it.
            new TimeAdjustDialog(this, running.getStartTime(), new PumpingTimeOfPreviousRecordSource(this), newTime -> {
                adjustedListener.onComplete(newTime);
                fullRefresh();
            }).show();
        }
    }

    /**
     * The service stops every running pumping first, then the home widgets and StopPumpingsManager
     * are told, and fullRefresh rereads the state last.
     */
    private void stop() {
        new PumpingsService(this).stopAll();
        new WidgetStateSynchronizer(this).synchronizePumpingsEnd();
        new StopPumpingsManager(this).stop();
        fullRefresh();
    }

    /**
     * The timer service passes an empty list with the running pumping every 250 ms; the history
     * is hidden while one runs, so only the time changes then. Starts the timer service when a
     * pumping runs, since nothing else starts it.
     */
    public void refreshHistory(final List<PumpingRecord> records, final PumpingRecord latestRecord) {
        // All work is posted to the UI thread, so calls from the worker threads are queued and
        // handled in order with touch events.
        runOnUiThread(() -> {
            latest = latestRecord;
            // A running pumping hides the sides, the latest line and the history, and shows the
            // in-progress panel. For example, a left-side pumping started at 09:00 and read at
            // 09:12 shows the left label, a 12-minute duration and 09:00.
            boolean running = latestRecord != null && latestRecord.isInProgress();
            findViewById(R.id.main_pumpings_sides).setVisibility(running ? View.GONE : View.VISIBLE);
            findViewById(R.id.main_pumpings_in_progress).setVisibility(running ? View.VISIBLE : View.GONE);
            findViewById(R.id.main_pumpings_history).setVisibility(running ? View.GONE : View.VISIBLE);
            TextView latestView = (TextView) findViewById(R.id.main_pumpings_latest);
            // With no pumping at all, the latest line is hidden as well.
            latestView.setVisibility(running || latestRecord == null ? View.GONE : View.VISIBLE);
            if (running) {
                findViewById(R.id.main_pumpings_empty).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.main_pumpings_elapsed)).setText(getString(R.string.pumpings_inProgress,
                        getString(latestRecord.getPumpingSide().getLabelResource()),
                        relativeDateFormatter.formatForDuration(latestRecord.getDurationInMilliseconds()),
                        dateFormatter.formatTime(latestRecord.getStartTime(), this)));
                // The flag is checked on every call, including each timer tick, so startService is
                // called only while the flag is false.
                if (!UpdateMainPumpingsTimerService.started) {
                    startService(new Intent(this, UpdateMainPumpingsTimerService.class));
                }
                // Returning early leaves the adapter's contents as they were, so the empty list
                // the timer passes never clears the stored history.
                return;
            }
            if (latestRecord != null) {
                latestView.setText(getString(R.string.pumpings_latest, getString(latestRecord.getPumpingSide().getLabelResource()),
                        latestRecord.getPumpingQuantity().getLabel(), dateFormatter.formatTime(latestRecord.getStartTime(), this),
                        relativeDateFormatter.formatEnglishDateFromToday(latestRecord.getStartTime())));
            }
            // The adapter is refilled wholesale from the records passed in, and the empty-state
            // text shows exactly when there are none.
            adapter.clear();
            adapter.addAll(records);
            findViewById(R.id.main_pumpings_empty).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
