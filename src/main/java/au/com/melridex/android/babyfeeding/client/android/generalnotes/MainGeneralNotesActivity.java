/*
 * Builds one toggle button per category and keeps the set of shown categories, which the refresh
 * listener reads as a copy. Each resume registers the screen in ApplicationContext and runs a full
 * refresh. refreshHistory, called back from the listener and the timer service, records the latest
 * entry and switches between the completed-entry list and the running-entry panel. The
 * running-entry actions read that latest entry, so they act only after a refresh has found a
 * running entry.
 */
package au.com.melridex.android.babyfeeding.client.android.generalnotes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.ApplicationContext;
import au.com.melridex.android.babyfeeding.client.android.UpdateMainGeneralNotesTimerService;
import au.com.melridex.android.babyfeeding.client.android.dialogs.feeds.TimeAdjustDialog;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.layouts.BabyImageBarHandlerView;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedButton;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The journal screen: one button per category turns its entries on or off in the list of
 * completed entries. While an entry runs, its time (pushed by UpdateMainGeneralNotesTimerService
 * while this screen is registered in ApplicationContext), with adjust start, full screen and stop,
 * stand in for the list and the new-entry button. The refresh listener and the timer call in from
 * worker threads, so view changes go to the UI thread.
 */
public class MainGeneralNotesActivity extends AbstractApplicationActivity {

    private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
    /**
     * Starts with every category, so all entries show until a button is tapped. It is guarded by
     * its own lock, as the refresh listener's thread reads it through getActivatedButtons.
     */
    private final List<GeneralNotesCategoryType> activatedButtons = new ArrayList<>(Arrays.asList(GeneralNotesCategoryType.values()));
    /**
     * An EnumMap iterates in the categories' declared order, which matches the order the buttons
     * were added.
     */
    private final Map<GeneralNotesCategoryType, FlattenedButton> categoryButtons = new EnumMap<>(GeneralNotesCategoryType.class);
    private InternationalizableDateFormatter relativeDateFormatter;
    private GeneralNotesListViewAdapter adapter;
    private BabyImageBarHandlerView babyBar;
    private RefreshMainGeneralNotesHistoryListener refreshListener;
    /**
     * Written in refreshHistory's UI task and read by the click handlers; null until the first
     * refresh arrives.
     */
    private volatile GeneralNote latest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_general_notes);
        relativeDateFormatter = new InternationalizableDateFormatter(this);
        babyBar = (BabyImageBarHandlerView) findViewById(R.id.main_general_notes_baby_bar);
        refreshListener = new RefreshMainGeneralNotesHistoryListener(this);
        LinearLayout categories = (LinearLayout) findViewById(R.id.main_general_notes_categories);
        for (final GeneralNotesCategoryType category : GeneralNotesCategoryType.values()) {
            FlattenedButton button = new FlattenedButton(this);
            button.setOnClickListener(v -> toggle(category));
            // A width of zero with a weight of one gives every category button an equal share of
            // the row.
            categories.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            categoryButtons.put(category, button);
        }
        // Labels the new buttons before the first refresh; all start marked as shown.
        showActivatedButtons();
        findViewById(R.id.main_general_notes_new).setOnClickListener(v -> startActivity(new Intent(this, NewGeneralNotesActivity.class)));
        findViewById(R.id.main_general_notes_adjust).setOnClickListener(v -> adjustStart());
        findViewById(R.id.main_general_notes_full_screen).setOnClickListener(v -> openLargeTimer());
        findViewById(R.id.main_general_notes_stop).setOnClickListener(v -> stop());
        adapter = new GeneralNotesListViewAdapter(this);
        ((ListView) findViewById(R.id.main_general_notes_history)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered before the refresh, so the timer service can reach this screen as soon as
        // refreshHistory starts it.
        synchronized (ApplicationContext.MAIN_GENERAL_NOTES_TIMER_ACTIVITY_LOCK) {
            ApplicationContext.mainGeneralNotesActivity = this;
        }
        fullRefresh();
    }

    @Override
    protected void onPause() {
        synchronized (ApplicationContext.MAIN_GENERAL_NOTES_TIMER_ACTIVITY_LOCK) {
            // Cleared only if it still points here, so another instance that registered in between
            // stays registered.
            if (ApplicationContext.mainGeneralNotesActivity == this) {
                ApplicationContext.mainGeneralNotesActivity = null;
            }
        }
        super.onPause();
    }

    @Override
    protected void fullRefresh() {
        super.fullRefresh();
        refreshBabyBarAndDrawer(babyBar);
        // Runs the list query through the listener, which calls refreshHistory when it is done.
        refreshListener.execute();
    }

    /**
     * The categories whose entries the list shows; a copy, as the refresh listener reads it on its
     * own thread.
     */
    public List<GeneralNotesCategoryType> getActivatedButtons() {
        synchronized (activatedButtons) {
            return new ArrayList<>(activatedButtons);
        }
    }

    private void toggle(GeneralNotesCategoryType category) {
        synchronized (activatedButtons) {
            // remove returns false when the category was not shown, so one tap adds it and the
            // next removes it.
            if (!activatedButtons.remove(category)) {
                activatedButtons.add(category);
            }
        }
        // The button labels update at once; the list follows when the listener calls back.
        showActivatedButtons();
        refreshListener.execute();
    }

    private void showActivatedButtons() {
        SkinConfigFactory skin = registry.skin().f();
        List<GeneralNotesCategoryType> activated = getActivatedButtons();
        for (Map.Entry<GeneralNotesCategoryType, FlattenedButton> entry : categoryButtons.entrySet()) {
            boolean active = activated.contains(entry.getKey());
            // A check-mark prefix and the highlight colour mark a shown category; hidden ones get
            // the plain label and the default colour.
            entry.getValue().setText((active ? "\u2713 " : "") + entry.getKey().getLabel(this));
            entry.getValue().setTextColor(active ? skin.borderless_button_highlight_text_color() : skin.borderless_button_default_text_color());
        }
    }

    private void adjustStart() {
        GeneralNote running = latest;
        // Does nothing unless the last refresh found a running entry.
        if (running != null && running.isInProgress()) {
            final GeneralNoteTimeAdjustedListener adjustedListener = new GeneralNoteTimeAdjustedListener(this);
            // The dialog checks the new start against the previous entry's start before this
            // listener gets it; the screen then refreshes to show the new elapsed time.
            new TimeAdjustDialog(this, running.getStartTime(), new GeneralNoteTimeOfPreviousRecordSource(this), newTime -> {
                adjustedListener.onComplete(newTime);
                fullRefresh();
            }).show();
        }
    }

    private void openLargeTimer() {
        GeneralNote running = latest;
        if (running != null && running.isInProgress()) {
            // Set before startActivity so the new screen's onCreate finds the entry.
            LargeGeneralNotesTimerActivity.transferGeneralNote = running;
            startActivity(new Intent(this, LargeGeneralNotesTimerActivity.class));
        }
    }

    private void stop() {
        // Same order as the full-screen timer's stop: store, then widgets, then the stop manager.
        // The screen then refreshes instead of closing.
        new GeneralNotesService(this).stopAll();
        new WidgetStateSynchronizer(this).synchronizeGeneralNotesEnd();
        new StopGeneralNotesManager(this).stop();
        fullRefresh();
    }

    /**
     * The list is empty while an entry runs (from the refresh listener and the timer service
     * alike) and hidden then. Starts the timer service when an entry runs, since nothing else
     * starts it.
     */
    public void refreshHistory(final GeneralNote latestNote, final List<GeneralNote> generalNotes) {
        runOnUiThread(() -> {
            // Written inside the UI task, so click handlers on the UI thread see the same entry
            // the views show.
            latest = latestNote;
            boolean running = latestNote != null && latestNote.isInProgress();
            findViewById(R.id.main_general_notes_new).setVisibility(running ? View.GONE : View.VISIBLE);
            // Example: with an entry running, the new-entry button, the list and the empty message
            // are hidden and the running panel is shown. With nothing running and no completed
            // entries, the list shows with the empty message.
            findViewById(R.id.main_general_notes_in_progress).setVisibility(running ? View.VISIBLE : View.GONE);
            findViewById(R.id.main_general_notes_history).setVisibility(running ? View.GONE : View.VISIBLE);
            findViewById(R.id.main_general_notes_empty).setVisibility(!running && generalNotes.isEmpty() ? View.VISIBLE : View.GONE);
            if (running) {
                ((TextView) findViewById(R.id.main_general_notes_elapsed)).setText(getString(R.string.journal_inProgress,
                        GeneralNotesItemFactory.labelOf(this, latestNote),
                        relativeDateFormatter.formatForDuration(latestNote.getDurationInMilliseconds()),
                        dateFormatter.formatTime(latestNote.getStartTime(), this)));
                // The flag check keeps the service from being started again on each refresh while
                // an entry runs.
                if (!UpdateMainGeneralNotesTimerService.started) {
                    startService(new Intent(this, UpdateMainGeneralNotesTimerService.class));
                }
            } else {
                // The adapter is refilled only when nothing runs, so while an entry runs it keeps
                // its last contents behind the hidden list.
                adapter.clear();
                adapter.addAll(generalNotes);
            }
        });
    }
}
