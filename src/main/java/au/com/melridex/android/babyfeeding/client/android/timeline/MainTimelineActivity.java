/*
 * Shows DAYS rows in a list, where row 0 is today and each next row is one day earlier. Every
 * resume, and every change made in the options dialog, builds a new adapter with the current
 * visible kinds and compact setting. Each row is drawn again from freshly read records. A row's
 * ticks come from TickGenerator, given that day's records, the day before's and the generic
 * colours.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;


import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.timeline.generator.TickColorGenericConfigurator;
import au.com.melridex.android.babyfeeding.client.android.timeline.generator.TickGenerator;
import au.com.melridex.android.babyfeeding.client.android.timeline.generator.TickType;
import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.today.TodayRecordsSource;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.layouts.BabyImageBarHandlerView;
import au.com.melridex.android.babyfeeding.utilities.properties.MainScreenVisibilityRegistry;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

import org.joda.time.DateTime;

/**
 * The last days, newest first, each as a 24 hour strip of ticks: a day's own records plus the part
 * after midnight of the day before's. Kinds whose main screen is hidden are left out.
 */
public class MainTimelineActivity extends AbstractApplicationActivity {

    /**
     * Number of day rows; with 30 the last row is 29 days before today.
     */
    static final int DAYS = 30;

    private BabyImageBarHandlerView babyBar;
    private ListView days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_timeline);
        babyBar = (BabyImageBarHandlerView) findViewById(R.id.main_timeline_baby_bar);
        days = (ListView) findViewById(R.id.main_timeline_days);
        findViewById(R.id.main_timeline_options).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimelineOptionsDialog(MainTimelineActivity.this, new GeneralListener() {
                    @Override
                    public void onEvent() {
                        // The options dialog's listener rebuilds everything so changes show at
                        // once.
                        fullRefresh();
                    }
                }).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        fullRefresh();
    }

    @Override
    protected void fullRefresh() {
        super.fullRefresh();
        refreshBabyBarAndDrawer(babyBar);
        // The visible kinds and compact flag are fixed for each adapter, so a new adapter is set
        // on every refresh.
        days.setAdapter(new DaysAdapter(visibleTickTypes(), registry.isTimelineCompacted()));
    }

    private Set<TickType> visibleTickTypes() {
        MainScreenVisibilityRegistry visibility = new MainScreenVisibilityRegistry(this);
        // Starts empty; each visible screen adds its kinds, and the feed screen adds three.
        Set<TickType> types = EnumSet.noneOf(TickType.class);
        if (visibility.isFeedScreenVisible()) types.addAll(EnumSet.of(TickType.BREAST, TickType.BOTTLE, TickType.SOLIDS));
        if (visibility.isDiaperScreenVisible()) types.add(TickType.EXCRETION);
        if (visibility.isSleepScreenVisible()) types.add(TickType.SLEEP);
        if (visibility.isPumpingScreenVisible()) types.add(TickType.PUMPING);
        if (visibility.isJournalsScreenVisible()) types.add(TickType.GENERAL_NOTE);
        if (visibility.isMedicinesScreenVisible()) types.add(TickType.MEDICINE);
        return types;
    }

    private class DaysAdapter extends BaseAdapter {

        private final Set<TickType> visibleTypes;
        private final boolean compacted;
        /**
         * Created once per adapter and shared by all rows.
         */
        private final TodayRecordsSource source = new TodayRecordsSource(MainTimelineActivity.this);
        private final InternationalizableDateFormatter formatter = new InternationalizableDateFormatter(MainTimelineActivity.this);

        DaysAdapter(Set<TickType> visibleTypes, boolean compacted) {
            this.visibleTypes = visibleTypes;
            this.compacted = compacted;
        }

        @Override
        public int getCount() {
            return DAYS;
        }

        @Override
        public Date getItem(int position) {
            // Midnight of today minus position days, in the default time zone: position 1 gives
            // yesterday at 00:00. It is worked out from the current time on each call.
            return new DateTime().minusDays(position).withTimeAtStartOfDay().toDate();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the list passes one; otherwise the row layout is
            // inflated.
            View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.timeline_day_row, parent, false);
            Date day = getItem(position);
            ((TextView) row.findViewById(R.id.timeline_day_label)).setText(formatter.formatEnglishDateFromToday(day));
            TimelineDayView dayView = (TimelineDayView) row.findViewById(R.id.timeline_day_ticks);
            // The height is 16 dp when compacted and 48 dp otherwise, turned into pixels by
            // density: at density 2 that is 32 or 96 px.
            dayView.getLayoutParams().height = (int) ((compacted ? 16 : 48) * getResources().getDisplayMetrics().density);
            // The day before's records are passed too, so the generator can add the part of a
            // record that runs past midnight.
            dayView.setTicks(new TickGenerator().createTicks(day, source.getRecordsOfDay(day),
                    source.getRecordsOfDay(new DateTime(day).minusDays(1).toDate()), new TickColorGenericConfigurator(), visibleTypes));
            return row;
        }
    }
}
