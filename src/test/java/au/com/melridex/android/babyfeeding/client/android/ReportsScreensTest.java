/*
 * Tests the reports menu and its screens using three feeds recorded at fixed times relative to
 * today. Each menu button starts its own screen. After the trial, only the table summary opens.
 * The per-day graphs total the right counts and minutes across their series, the table summary
 * shows the same per-day figures, and graphs with no rows show their empty state. Graph contents
 * are read from GraphView's private series, values and horizontalLabels fields by reflection. Two
 * tests also save the drawn screen as a PNG under target using native graphics.
 */
package au.com.melridex.android.babyfeeding.client.android;

import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.reports.BarChartDayConfiguration;
import au.com.melridex.android.babyfeeding.client.android.reports.MainReportsActivity;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseInitializer;
import au.com.veltelor.android.babyfeeding.client.android.R;

import com.elbevio.graphview.GraphView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReportsScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void firstStartWithinTheTrial() {
        // Runs before every test, ahead of recordFeeds and any screen being built.
        DatabaseInitializer.initialize(context);
    }

    @Test
    public void theReportsMenuOpensTheTableSummaryAndEachGraph() {
        // buttons and screens are parallel arrays: the button at index i must start the screen at
        // index i, so both must change together.
        int[] buttons = {R.reports.tableSummaryButton, R.reports.graphOfFeedsPerDay, R.reports.graphOfFeedDurationsPerDay,
                R.reports.graphOfIndividualFeedDurations, R.reports.graphOfIndividualFeedingSessionDurations,
                R.reports.graphOfFeedSessionsDurationPerDay, R.reports.graphOfIndividualBottleQuantities, R.reports.graphOfFeedingSessionIntervals};
        Class<?>[] screens = {ReportsTableSummaryActivity.class, GraphsFeedsPerDayActivity.class, GraphsFeedDurationsPerDayActivity.class,
                GraphsFeedDurationsActivity.class, GraphsFeedingSessionDurationsActivity.class,
                GraphsFeedingSessionDurationsPerDayActivity.class, BottleDurationPerDayActivity.class, GraphsFeedingSessionIntervalsActivity.class};
        MainReportsActivity menu = Robolectric.buildActivity(MainReportsActivity.class).setup().get();
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the started intent, so each check sees only the
            // click just made.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void afterTheTrialOnlyTheTableSummaryOpensAndTheGraphsAskForTheUpgrade() {
        // 21 days in milliseconds is 21 * 24 * 3600000.
        context.getSharedPreferences("au.com.veltelor.android.babyfeeding.client.android.PreferenceFile", 0).edit()
                .putLong("INSTALLED_TIME_IN_MILLISECONDS_FROM_EPOCH", System.currentTimeMillis() - 21 * 24 * 3600000L).commit();
        MainReportsActivity menu = Robolectric.buildActivity(MainReportsActivity.class).setup().get();

        menu.findViewById(R.reports.graphOfFeedsPerDay).performClick();
        // A locked graph starts no activity and shows a dialog instead.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        menu.findViewById(R.reports.tableSummaryButton).performClick();
        assertEquals(ReportsTableSummaryActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theFeedsPerDayGraphHasABarForEachRecordedDayInItsWeekdayColour() throws Exception {
        recordFeeds();
        GraphsFeedsPerDayActivity activity = Robolectric.buildActivity(GraphsFeedsPerDayActivity.class).setup().get();

        GraphView graph = graphOf(activity);
        List<GraphView.GraphViewSeries> series = ReflectionHelpers.getField(graph, "series");
        // There is one series per BarChartDayConfiguration value, picked by ordinal as shown
        // further down.
        assertEquals(7, series.size());
        // Adding index i across all series gives the total for day i, whichever series carries
        // that day's bar.
        double[] days = sumByIndex(series);
        // The last index is today.
        int today = days.length - 1;
        // From recordFeeds: nothing today, two feeds yesterday, none two days ago and one three
        // days ago.
        assertEquals(0, days[today], 0);
        assertEquals(2, days[today - 1], 0);
        assertEquals(1, days[today - 3], 0);
        assertEquals(0, days[today - 2], 0);
        GraphView.GraphViewSeries yesterday = series.get(BarChartDayConfiguration.forDate(new DateTime().minusDays(1).toDate()).ordinal());
        // Yesterday's whole count sits in the series chosen for yesterday's date.
        assertEquals(2, values(yesterday)[today - 1].valueY, 0);

        saveScreen(activity, "feeds-per-day.png");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theFeedDurationsGraphHasTheMinutesOfEachRecordedDay() throws Exception {
        recordFeeds();
        GraphsFeedDurationsPerDayActivity activity = Robolectric.buildActivity(GraphsFeedDurationsPerDayActivity.class).setup().get();

        GraphView graph = graphOf(activity);
        List<GraphView.GraphViewSeries> series = ReflectionHelpers.getField(graph, "series");
        double[] minutes = sumByIndex(series);
        int today = minutes.length - 1;
        assertEquals(0, minutes[today], 0);
        // Yesterday's minutes are 20 + 15 = 35, and three days ago has its single 10-minute feed.
        assertEquals(35, minutes[today - 1], 0);
        assertEquals(10, minutes[today - 3], 0);
        String[] labels = ReflectionHelpers.getField(graph, "horizontalLabels");
        assertEquals("Today", labels[labels.length - 1]);

        saveScreen(activity, "feed-durations-per-day.png");
    }

    @Test
    public void theTableSummaryShowsEachDaysCountsAndTotals() throws Exception {
        recordFeeds();
        ReportsTableSummaryActivity activity = Robolectric.buildActivity(ReportsTableSummaryActivity.class).setup().get();
        final LinearLayout table = (LinearLayout) activity.findViewById(R.reports_table_summary.tableData);
        // The table is filled in the background, so the test waits for it to show.
        waitFor(() -> table.getVisibility() == View.VISIBLE);

        // Rows run from today backwards: child 0 is today, child 1 yesterday and child 3 three
        // days ago.
        View today = table.getChildAt(0);
        assertTrue(text(today, R.reports_table_summary.date_text_view).startsWith("Today"));
        assertEquals("0", text(today, R.reports_table_summary.totals_times_fed));
        View yesterday = table.getChildAt(1);
        assertEquals("1 times", text(yesterday, R.reports_table_summary.left_times_fed));
        // The 20-minute left feed is shown in hours and minutes; the total of 35 below adds the
        // 15-minute right feed.
        assertEquals("0 hours, 20 minutes", text(yesterday, R.reports_table_summary.left_duration));
        assertEquals("1 times", text(yesterday, R.reports_table_summary.right_times_fed));
        assertEquals("2", text(yesterday, R.reports_table_summary.totals_times_fed));
        assertEquals("0 hours, 35 minutes", text(yesterday, R.reports_table_summary.totals_duration));
        assertEquals("1", text(table.getChildAt(3), R.reports_table_summary.totals_times_fed));
    }

    @Test
    public void graphsWithoutRecordsShowTheirEmptyState() throws Exception {
        GraphsFeedsPerDayActivity perDay = Robolectric.buildActivity(GraphsFeedsPerDayActivity.class).setup().get();
        assertEquals(View.VISIBLE, perDay.findViewById(R.graphs.noData).getVisibility());
        // With no rows, no graph view is added to the container.
        assertEquals(0, ((LinearLayout) perDay.findViewById(R.graphs.theGraph)).getChildCount());

        final GraphsFeedDurationsActivity durations = Robolectric.buildActivity(GraphsFeedDurationsActivity.class).setup().get();
        // This screen shows its empty state in the background, unlike the per-day one, which is
        // checked at once.
        waitFor(() -> durations.findViewById(R.graphs.noData).getVisibility() == View.VISIBLE);
        assertEquals(0, ((LinearLayout) durations.findViewById(R.graphs.theGraph)).getChildCount());
    }

    /** Yesterday a 20 minute left and a 15 minute right feed; three days ago a 10 minute left feed. */
    private void recordFeeds() {
        FeedingServiceImpl feeds = new FeedingServiceImpl(context);
        feeds.add(FeedingType.LEFT, at(1, 9, 0), at(1, 9, 20));
        feeds.add(FeedingType.RIGHT, at(1, 12, 0), at(1, 12, 15));
        feeds.add(FeedingType.LEFT, at(3, 10, 0), at(3, 10, 10));
    }

    private static Date at(int daysAgo, int hour, int minute) {
        // Starts from the first instant of the local day daysAgo before now, then adds the hour
        // and minute; at(1, 9, 20) is 09:20 yesterday.
        return new DateTime().minusDays(daysAgo).withTimeAtStartOfDay().plusHours(hour).plusMinutes(minute).toDate();
    }

    private GraphView graphOf(Activity activity) throws InterruptedException {
        final LinearLayout graphs = (LinearLayout) activity.findViewById(R.graphs.theGraph);
        // The graph view is added after setup, so the test waits for the container's first child.
        waitFor(() -> graphs.getChildCount() > 0);
        return (GraphView) graphs.getChildAt(0);
    }

    private static GraphView.GraphViewData[] values(GraphView.GraphViewSeries series) {
        return ReflectionHelpers.getField(series, "values");
    }

    private static double[] sumByIndex(List<GraphView.GraphViewSeries> series) {
        // Needs at least one series, and every series must be at least as long as the first, or
        // the indexing below fails.
        double[] sums = new double[values(series.get(0)).length];
        for (GraphView.GraphViewSeries s : series) {
            for (int i = 0; i < sums.length; i++) {
                sums[i] += values(s)[i].valueY;
            }
        }
        return sums;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
    private static void saveScreen(Activity activity, String name) throws Exception {
        // Runs pending posts first, so layout is finished and the decor view has its size before
        // drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File file = new File("target", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
