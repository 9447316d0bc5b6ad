/*
 * Wires four buttons that each record a diaper of one type, plus a button that turns quick
 * summaries back on. On each resume it refreshes the baby bar and starts a history thread, which
 * feeds the list and the summaries back through the public methods here. Those methods build their
 * text on the calling thread, and only the view changes run on the UI thread.
 */
package au.com.melridex.android.babyfeeding.client.android.excretions;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.excretions.listeners.CreateExcretionRecordListener;
import au.com.melridex.android.babyfeeding.excretions.DailyExcretionReport;
import au.com.melridex.android.babyfeeding.excretions.Excretion;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.layouts.BabyImageBarHandlerView;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.List;

/**
 * The diapers screen: one tap records a change now; below are the quick summary and the recent
 * changes, newest first. The refresh thread and the record listeners call the refresh methods
 * from worker threads, so each hands its view changes to the UI thread.
 */
public class MainExcretionsActivity extends AbstractApplicationActivity {

    private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
    /**
     * Built in onCreate, as it needs the activity as its context.
     */
    private InternationalizableDateFormatter relativeDateFormatter;
    private ExcretionsListViewAdapter adapter;
    private BabyImageBarHandlerView babyBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_excretions);
        relativeDateFormatter = new InternationalizableDateFormatter(this);
        babyBar = (BabyImageBarHandlerView) findViewById(R.id.main_excretions_baby_bar);
        // Each listener is bound to its own type; pee, poo, both and dry each get their own
        // button.
        findViewById(R.id.main_excretions_pee).setOnClickListener(new CreateExcretionRecordListener(this, ExcretionType.PEE));
        findViewById(R.id.main_excretions_poo).setOnClickListener(new CreateExcretionRecordListener(this, ExcretionType.POO));
        findViewById(R.id.main_excretions_poo_and_pee).setOnClickListener(new CreateExcretionRecordListener(this, ExcretionType.POO_AND_PEE));
        findViewById(R.id.main_excretions_dry).setOnClickListener(new CreateExcretionRecordListener(this, ExcretionType.DRY_DIAPER));
        findViewById(R.id.main_excretions_show_summary_button).setOnClickListener(v -> {
            // The preference is stored before the refresh, so the refresh sees summaries as turned
            // on.
            registry.setShowQuickSummaryOnMainScreens(true);
            fullRefresh();
        });
        adapter = new ExcretionsListViewAdapter(this);
        ((ListView) findViewById(R.id.main_excretions_history)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on the edit screen show on return.
        fullRefresh();
    }

    @Override
    protected void fullRefresh() {
        super.fullRefresh();
        refreshBabyBarAndDrawer(babyBar);
        // A new thread is started on each refresh, and the list fills when that thread calls
        // refreshHistory.
        new RefreshMainExcretionsHistoryThread(this).start();
    }

    public void refreshHistory(final List<Excretion> excretions) {
        runOnUiThread(() -> {
            // Clearing and then adding in one UI pass replaces the list without mixing old and new
            // rows.
            adapter.clear();
            adapter.addAll(excretions);
            // The empty message shows only when the new list has no records.
            findViewById(R.id.main_excretions_empty).setVisibility(excretions.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    public void refreshPeeSummary(Excretion latestPee) {
        // describe turns a null record into the "none" text, so the label still updates when no
        // pee is recorded.
        setSummaryText(R.id.main_excretions_latest_pee, getString(R.string.diapers_latestPee, describe(latestPee)));
    }

    public void refreshPooSummary(Excretion latestPoo) {
        setSummaryText(R.id.main_excretions_latest_poo, getString(R.string.diapers_latestPoo, describe(latestPoo)));
    }

    public void refreshLastChange(Excretion latestChange) {
        // With no change recorded, the old text stays; smartHideSummarys hides the whole summary
        // in that case.
        if (latestChange != null) {
            setSummaryText(R.id.main_excretions_last_change,
                    getString(R.string.diapers_lastChange, describe(latestChange), getString(latestChange.getType().getResource())));
        }
    }

    /**
     * The summary shows once a change is recorded; the offer to show summaries is hidden.
     */
    public void smartHideSummarys(final Excretion latestChange) {
        runOnUiThread(() -> {
            findViewById(R.id.main_excretions_show_summary).setVisibility(View.GONE);
            findViewById(R.id.main_excretions_summary).setVisibility(latestChange == null ? View.GONE : View.VISIBLE);
        });
    }

    public void refreshTodayCount(DailyExcretionReport report) {
        setSummaryText(R.id.main_excretions_today_count,
                getString(R.string.diapers_todayCount, report.getPees().size(), report.getPoos().size()));
    }

    /**
     * With quick summaries turned off, offers to turn them on instead.
     */
    public void initializeShowSummaryOnMainScreensContainer() {
        runOnUiThread(() -> {
            findViewById(R.id.main_excretions_summary).setVisibility(View.GONE);
            findViewById(R.id.main_excretions_show_summary).setVisibility(View.VISIBLE);
        });
    }

    private String describe(Excretion excretion) {
        if (excretion == null) {
            // Shown in place of a time when no record of that kind exists.
            return getString(R.string.diapers_none);
        }
        // Time of day, a space, then the day relative to today.
        return dateFormatter.formatTime(excretion.getExcretionTime(), this) + " "
                + relativeDateFormatter.formatEnglishDateFromToday(excretion.getExcretionTime());
    }

    private void setSummaryText(final int viewId, final String text) {
        // Only the text change runs on the UI thread; the text itself was built by the caller.
        runOnUiThread(() -> ((TextView) findViewById(viewId)).setText(text));
    }
}
