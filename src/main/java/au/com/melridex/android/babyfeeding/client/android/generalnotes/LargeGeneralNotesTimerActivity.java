/*
 * Takes the entry handed over by the journal screen. On each resume it reloads the latest stored
 * entry, registers itself for the timer service, draws once and starts the service. The service
 * calls refreshGeneralNotesInProgress on its own thread. The screen unregisters on pause and stops
 * the service when destroyed; stop ends all entries, updates the widgets and closes.
 */
package au.com.melridex.android.babyfeeding.client.android.generalnotes;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.ApplicationContext;
import au.com.melridex.android.babyfeeding.client.android.UpdateLargeGeneralNotesTimerService;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedButton;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The running journal entry in large print, handed over in transferGeneralNote and refreshed
 * by UpdateLargeGeneralNotesTimerService while this screen is registered in ApplicationContext.
 * Closes itself once the entry is no longer running; stop ends it.
 */
public class LargeGeneralNotesTimerActivity extends AbstractApplicationActivity {

    /**
     * Set by the journal screen just before it starts this activity, and read once in onCreate.
     */
    public static GeneralNote transferGeneralNote;

    private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
    private InternationalizableDateFormatter relativeDateFormatter;
    /**
     * Volatile because the service thread reads it while onResume may replace it.
     */
    private volatile GeneralNote generalNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.large_general_notes_timer);
        relativeDateFormatter = new InternationalizableDateFormatter(this);
        generalNote = transferGeneralNote;
        ((FlattenedButton) findViewById(R.id.large_general_notes_stop)).setOnClickListener(v -> stop());
    }

    /**
     * The stored entry replaces the handed-over one, which has no id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GeneralNote latest = new GeneralNotesService(this).getLatest();
        // The return keeps a finishing screen from registering itself or starting the service.
        if (latest == null || !latest.isInProgress()) {
            finish();
            return;
        }
        generalNote = latest;
        // Set under the shared lock, so the service sees either this screen or none.
        synchronized (ApplicationContext.LARGE_GENERAL_NOTES_TIMER_ACTIVITY_LOCK) {
            ApplicationContext.largeGeneralNotesTimerActivity = this;
        }
        refreshGeneralNotesInProgress();
        // Runs after the first draw, with no view passed to the click.
        new StartLargeActivityUpdateGeneralNotesTimerServiceListener(this).onClick(null);
    }

    @Override
    protected void onPause() {
        synchronized (ApplicationContext.LARGE_GENERAL_NOTES_TIMER_ACTIVITY_LOCK) {
            // Cleared only if it still points here, so a newer screen that registered in between
            // stays registered.
            if (ApplicationContext.largeGeneralNotesTimerActivity == this) {
                ApplicationContext.largeGeneralNotesTimerActivity = null;
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Done on destroy rather than on pause, so the service keeps running while this screen is
        // only paused.
        stopService(new Intent(this, UpdateLargeGeneralNotesTimerService.class));
        super.onDestroy();
    }

    /**
     * Called by the timer service from its own thread.
     */
    public void refreshGeneralNotesInProgress() {
        // Read once into a local, so all three texts come from the same entry even if onResume
        // swaps it in the meantime.
        final GeneralNote note = generalNote;
        if (note == null) {
            return;
        }
        final String label = GeneralNotesItemFactory.labelOf(this, note);
        // The texts are built on the calling thread; only the view changes go to the UI thread.
        final String elapsed = relativeDateFormatter.formatForDuration(note.getDurationInMilliseconds());
        final String since = getString(R.string.journal_since, dateFormatter.formatTime(note.getStartTime(), this));
        runOnUiThread(() -> {
            ((TextView) findViewById(R.id.large_general_notes_category)).setText(label);
            ((TextView) findViewById(R.id.large_general_notes_elapsed)).setText(elapsed);
            ((TextView) findViewById(R.id.large_general_notes_since)).setText(since);
        });
    }

    private void stop() {
        // All entries are stopped in the store first, then the widgets and the stop manager are
        // told, and then the screen closes.
        new GeneralNotesService(this).stopAll();
        new WidgetStateSynchronizer(this).synchronizeGeneralNotesEnd();
        new StopGeneralNotesManager(this).stop();
        finish();
    }
}
