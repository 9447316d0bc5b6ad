/*
 * Pages run from 0, the oldest day, up to todayPosition, which is today; a page's day is
 * todayPosition minus its position, in days before now. The adapter builds a page and its summary
 * dialog view once, caches both in pages, and fills them from the records source on first show.
 * destroyItem drops the cache entry, so a page that comes back is built anew. fullRefresh, run on
 * every resume, rebuilds the summary buttons and refills every cached page, so edits made
 * elsewhere show on return. Each page change is written to positionProvider, which onCreate also
 * reads for the starting page.
 */
package au.com.melridex.android.babyfeeding.client.android.today;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.today.summary.TodaySummaryButtonInitializer;
import au.com.melridex.android.babyfeeding.client.android.today.summary.TodaySummaryButtonInitializerFactory;
import au.com.melridex.android.babyfeeding.today.TodayBottleFeedRecord;
import au.com.melridex.android.babyfeeding.today.TodayBreastFeedRecord;
import au.com.melridex.android.babyfeeding.today.TodayExcretionRecord;
import au.com.melridex.android.babyfeeding.today.TodayGeneralNotesRecord;
import au.com.melridex.android.babyfeeding.today.TodayMedicineRecord;
import au.com.melridex.android.babyfeeding.today.TodayPumpingRecord;
import au.com.melridex.android.babyfeeding.today.TodayRecord;
import au.com.melridex.android.babyfeeding.today.TodayRecordsSource;
import au.com.melridex.android.babyfeeding.today.TodaySleepRecord;
import au.com.melridex.android.babyfeeding.today.TodaySolidFeedRecord;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.layouts.BabyImageBarHandlerView;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * A pager of days, today last: one swipe back shows yesterday. Each page lists that day's records
 * and keeps a summary of them for its dialog. The summary buttons (paid only) sit above or below
 * the pager as the settings say.
 */
public class MainTodayActivity extends AbstractApplicationActivity {

    private final CurrentPositionProvider positionProvider = new CurrentPositionProvider();
    /**
     * Read once when the activity is built; it fixes both the page count and which page is today.
     */
    private final int todayPosition = positionProvider.getCurrentPosition();
    /**
     * Caches the pages the pager currently holds, keyed by pager position.
     */
    private final Map<Integer, ViewPageCache> pages = new HashMap<Integer, ViewPageCache>();

    private BabyImageBarHandlerView babyBar;
    private ViewPager pager;
    private TodayRecordViewFactory recordViewFactory;
    private TodayRecordsSource source;
    private InternationalizableDateFormatter dateFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_today);
        babyBar = (BabyImageBarHandlerView) findViewById(R.id.main_today_baby_bar);
        recordViewFactory = new TodayRecordViewFactory(this);
        source = new TodayRecordsSource(this);
        dateFormatter = new InternationalizableDateFormatter(this);
        pager = (ViewPager) findViewById(R.id.main_today_pager);
        pager.setAdapter(new DaysPagerAdapter());
        // Jumps straight to the provider's page, without scrolling there.
        pager.setCurrentItem(positionProvider.getCurrentPosition(), false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                positionProvider.setCurrentPosition(position);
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
        initializeSummaryButtons();
        // Each cached page is reset and refilled; pages not cached yet are filled when the pager
        // creates them.
        for (ViewPageCache cache : pages.values()) {
            cache.reset();
            fill(cache);
        }
    }

    private void initializeSummaryButtons() {
        // Both bars are cleared and the buttons go into only the chosen one; a bar's wrapper is
        // shown only when it was chosen and received a button, so an empty list hides both.
        boolean onTop = registry.isTodayScreenShowSummaryOnTop();
        LinearLayout top = (LinearLayout) findViewById(R.id.main_today_summary_top_buttons);
        LinearLayout bottom = (LinearLayout) findViewById(R.id.main_today_summary_bottom_buttons);
        top.removeAllViews();
        bottom.removeAllViews();
        LinearLayout bar = onTop ? top : bottom;
        for (TodaySummaryButtonInitializer initializer : new TodaySummaryButtonInitializerFactory(this).create()) {
            View button = getLayoutInflater().inflate(R.layout.today_summary_button, bar, false);
            View header = button.findViewById(R.id.today_summary_button_header);
            // A header gets either a drawable or a background resource, as the initializer
            // decides.
            if (initializer.fillTopHeaderWithBackgroundColor()) {
                header.setBackground(initializer.headerBackgroundDrawable());
            } else {
                header.setBackgroundResource(initializer.headerBackgroundResource());
            }
            ((ImageView) button.findViewById(R.id.today_summary_button_icon)).setImageResource(initializer.getIconResourceId());
            initializer.initialize(button);
            bar.addView(button);
        }
        findViewById(R.id.main_today_summary_top).setVisibility(onTop && top.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_today_summary_bottom).setVisibility(!onTop && bottom.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private Date dayOf(ViewPageCache cache) {
        // Now minus daysAgo days, keeping the current time of day.
        return new DateTime().minusDays(cache.getDaysAgo()).toDate();
    }

    private void fill(ViewPageCache cache) {
        Date day = dayOf(cache);
        View page = cache.getPage();
        ((TextView) page.findViewById(R.id.today_page_date)).setText(
                dateFormatter.formatEnglishDateFromToday(day) + ", " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(day));
        List<TodayRecord> records = source.getRecordsOfDay(day);
        LinearLayout list = (LinearLayout) page.findViewById(R.id.today_page_records);
        list.removeAllViews();
        // Breast, bottle and solid records all count as feeds.
        int feeds = 0, diapers = 0, sleeps = 0, pumpings = 0, notes = 0, medicines = 0;
        for (TodayRecord record : records) {
            list.addView(recordViewFactory.createFor(record));
            if (record instanceof TodayBreastFeedRecord || record instanceof TodayBottleFeedRecord || record instanceof TodaySolidFeedRecord) feeds++;
            if (record instanceof TodayExcretionRecord) diapers++;
            if (record instanceof TodaySleepRecord) sleeps++;
            if (record instanceof TodayPumpingRecord) pumpings++;
            if (record instanceof TodayGeneralNotesRecord) notes++;
            if (record instanceof TodayMedicineRecord) medicines++;
        }
        // The empty placeholder shows only when the day has no records.
        page.findViewById(R.id.today_page_empty).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        ((TextView) cache.getSummaryDialogView().findViewById(R.id.today_summary_text))
                .setText(getString(R.string.today_day_summary, feeds, diapers, sleeps, pumpings, notes, medicines));
        // Marks the page filled so instantiateItem does not fill it again until reset.
        cache.initialized();
    }

    private void showSummary(ViewPageCache cache) {
        View summary = cache.getSummaryDialogView();
        // A view can have only one parent, and the view may still sit in the last dialog's layout;
        // it is detached so the new dialog can add it.
        if (summary.getParent() != null) {
            ((ViewGroup) summary.getParent()).removeView(summary);
        }
        new AlertDialog.Builder(this)
                .setTitle(dateFormatter.formatEnglishDateFromToday(dayOf(cache)))
                .setView(summary)
                .setPositiveButton(R.string.dialog_close, null)
                .show();
    }

    private class DaysPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per day up to today: a todayPosition of 100 gives 101 pages.
            return todayPosition + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewPageCache cache = pages.get(position);
            if (cache == null) {
                View page = getLayoutInflater().inflate(R.layout.today_page, container, false);
                // daysAgo is todayPosition − position, so the page just before today is 1,
                // yesterday; the dialog view is inflated with no parent so it can be added to a
                // dialog later.
                cache = new ViewPageCache(todayPosition - position, page, getLayoutInflater().inflate(R.layout.today_summary_dialog, null));
                final ViewPageCache pageCache = cache;
                page.findViewById(R.id.today_page_summary).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSummary(pageCache);
                    }
                });
                pages.put(position, cache);
            }
            // Fills pages that are new or were reset.
            if (!cache.isInitialized()) {
                fill(cache);
            }
            container.addView(cache.getPage());
            return cache.getPage();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Dropping the cache entry means the page is built and filled afresh if the pager asks
            // for it again.
            pages.remove(position);
        }
    }
}
