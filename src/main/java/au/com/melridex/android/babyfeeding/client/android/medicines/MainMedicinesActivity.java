/*
 * Builds the medicines screen once in onCreate and reloads it on every resume. fullRefresh
 * refreshes the base screen and the baby bar, then hands off to
 * RefreshMainMedicinesHIstoryLIstener, which calls back into the three public refresh methods.
 * Each of those methods posts its view changes with runOnUiThread. The summary panel and the
 * show-summary offer are toggled as a pair, one visible and the other gone.
 */
package au.com.melridex.android.babyfeeding.client.android.medicines;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.layouts.BabyImageBarHandlerView;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.List;

/**
 * The medicines screen: the recent doses, newest first, and a summary of the latest dose of each
 * medicine taken in the last two days (or the offer to show summaries when they are hidden). The
 * refresh methods are called from the refresh listener's worker thread.
 */
public class MainMedicinesActivity extends AbstractApplicationActivity {

    /**
     * Created in onCreate and used by refreshHistory, so a refresh must not run before onCreate.
     */
    private MedicationRecordsListViewAdapter adapter;
    private BabyImageBarHandlerView babyBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_medicines);
        babyBar = (BabyImageBarHandlerView) findViewById(R.id.main_medicines_baby_bar);
        adapter = new MedicationRecordsListViewAdapter(this);
        ((ListView) findViewById(R.id.main_medicines_history)).setAdapter(adapter);
        findViewById(R.id.main_medicines_new).setOnClickListener(v -> startActivity(new Intent(this, NewMedicationRecordActivity.class)));
        findViewById(R.id.main_medicines_all).setOnClickListener(v -> startActivity(new Intent(this, ViewAllMedicinesActivity.class)));
        // Turning summaries on stores the preference in the inherited registry, then refreshes so
        // the screen is rebuilt with the setting on.
        findViewById(R.id.main_medicines_show_summary_button).setOnClickListener(v -> {
            registry.setShowQuickSummaryOnMainScreens(true);
            fullRefresh();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up doses added or edited on the screens opened from
        // here.
        fullRefresh();
    }

    @Override
    protected void fullRefresh() {
        super.fullRefresh();
        refreshBabyBarAndDrawer(babyBar);
        new RefreshMainMedicinesHIstoryLIstener(this).onEvent();
    }

    public void refreshHistory(final List<MedicationRecord> records) {
        runOnUiThread(() -> {
            // Clears before adding, so a repeated refresh replaces the list rather than appending
            // to it.
            adapter.clear();
            adapter.addAll(records);
            findViewById(R.id.main_medicines_empty).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    public void refreshMedicationRecordSummary(final List<MedicationRecord> latestRecords) {
        runOnUiThread(() -> {
            findViewById(R.id.main_medicines_show_summary).setVisibility(View.GONE);
            findViewById(R.id.main_medicines_summary).setVisibility(View.VISIBLE);
            LinearLayout rows = (LinearLayout) findViewById(R.id.main_medicines_summary_rows);
            // Old rows are removed first; without this step, each refresh would stack another copy
            // of every summary row.
            rows.removeAllViews();
            BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
            InternationalizableDateFormatter relativeDateFormatter = new InternationalizableDateFormatter(this);
            for (MedicationRecord record : latestRecords) {
                TextView row = new TextView(this);
                // Each row fills the summary string with the medicine name, the quantity as
                // quantityOf formats it, the clock time and the relative date.
                row.setText(getString(R.string.medicines_summary_row, record.getMedicine().getName(), MedicineRecordsItemFactory.quantityOf(record),
                        dateFormatter.formatTime(record.getMeasurementTime(), this), relativeDateFormatter.formatEnglishDateFromToday(record.getMeasurementTime())));
                rows.addView(row);
            }
            // The none label shows only for an empty list, beside the still-visible summary panel.
            findViewById(R.id.main_medicines_summary_none).setVisibility(latestRecords.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    public void initializeShowSummaryOnMainScreensContainer() {
        runOnUiThread(() -> {
            findViewById(R.id.main_medicines_summary).setVisibility(View.GONE);
            findViewById(R.id.main_medicines_show_summary).setVisibility(View.VISIBLE);
        });
    }
}
