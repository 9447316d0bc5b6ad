/*
 * Pages through finished feeds with FeedingHistoryAdapter, keeping the one-based page number in a
 * field that every refresh path reuses. The previous and next buttons call showPage with page
 * minus or plus one. onResume and fullRefresh redraw the same page, so changes made elsewhere show
 * on return. showPage is the one place that loads rows and sets the pager buttons. The clear-all
 * yes handler clears, syncs the home widgets, redraws page 1 and then opens a second dialog.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.listeners.dialogs.ClearAllHistoryListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.dialogs.CloseCurrentActivityFromDialogOnClickViewListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.dialogs.CloseDialogFromDialogOnClickListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.dialogs.CompositeDialogOnClickListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.dialogs.ReturnHomeFromDialogOnClickListener;
import au.com.melridex.android.babyfeeding.client.android.widgets.FeedingHistoryAdapter;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedButton;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.List;

/**
 * Every finished feed, newest first, a page at a time; clearing all asks first, then offers the
 * way home.
 */
public class ViewAllFeedingHistoryActivity extends OneScreenDeepActivity {

    /**
     * Rows per page, and also the size of the look-ahead query that decides whether next is
     * enabled.
     */
    static final int PAGE_SIZE = 20;

    private FeedingService feedingService;
    private FeedingHistoryAdapter adapter;
    /**
     * One-based; showPage keeps it at 1 or above.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_all_feeding_history);
        feedingService = new FeedingServiceImpl(this);
        adapter = new FeedingHistoryAdapter(this);
        ((ListView) findViewById(R.id.view_all_feeding_history_list)).setAdapter(adapter);
        // Both lambdas read page when clicked, not when wired, so they step from the page on show
        // at that moment.
        pageButton(R.id.dialog_three_buttons_left).setOnClickListener(v -> showPage(page - 1));
        pageButton(R.id.dialog_three_buttons_right).setOnClickListener(v -> showPage(page + 1));
        findViewById(R.id.view_all_feeding_history_clear_all).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.feeds_history_clearAll)
                .setMessage(R.string.feeds_history_clearAll_confirm)
                .setPositiveButton(R.string.dialog_yes, new CompositeDialogOnClickListener(new ClearAllHistoryListener(this), (dialog, which) -> {
                    // The widget sync and the redraw to page 1 run from the composite's second
                    // listener, after the ClearAllHistoryListener given to it first.
                    new WidgetStateSynchronizer(this).syncFeedDeleted(null);
                    showPage(1);
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.feeds_history_cleared)
                            .setPositiveButton(R.string.feeds_history_home, new ReturnHomeFromDialogOnClickListener(this))
                            .setNegativeButton(R.string.dialog_close, new CloseCurrentActivityFromDialogOnClickViewListener(this))
                            .show();
                }))
                .setNegativeButton(R.string.dialog_no, new CloseDialogFromDialogOnClickListener())
                .show());
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPage(page);
    }

    @Override
    protected void fullRefresh() {
        super.fullRefresh();
        showPage(page);
    }

    private FlattenedButton pageButton(int id) {
        // Scoped to the pager container, so the generic three-button ids resolve to the buttons
        // inside it.
        return (FlattenedButton) findViewById(R.id.view_all_feeding_history_pages).findViewById(id);
    }

    private void showPage(int newPage) {
        // Clamping turns a previous press on page 1 into a reload of page 1.
        page = Math.max(1, newPage);
        List<FeedingHistory> feeds = feedingService.getCompletedByPage(page, PAGE_SIZE);
        // A page past the end steps back one page per recursive call until a page has rows or page
        // 1 is reached. With 45 feeds cut to 40, page 3 is empty and page 2 is shown; an empty
        // page 1 is kept and shows the empty view.
        if (feeds.isEmpty() && page > 1) {
            showPage(page - 1);
            return;
        }
        adapter.clear();
        adapter.addAll(feeds);
        findViewById(R.id.view_all_feeding_history_empty).setVisibility(feeds.isEmpty() ? View.VISIBLE : View.GONE);
        pageButton(R.id.dialog_three_buttons_left).setButtonEnabled(page > 1);
        pageButton(R.id.dialog_three_buttons_middle).setText(getString(R.string.feeds_history_page, page));
        // Next is enabled only if page + 1 returns rows, which costs a second query per redraw.
        // With exactly 40 feeds page 2 is full but page 3 is empty, so next is off.
        pageButton(R.id.dialog_three_buttons_right).setButtonEnabled(!feedingService.getCompletedByPage(page + 1, PAGE_SIZE).isEmpty());
    }
}
