/*
 * Drives the main feeds screen through its flattened buttons and checks both the views and what
 * FeedingServiceImpl stores. A left feed that is paused, continued and stopped must become one
 * complete feed with one pause whose length is subtracted from its duration. The full-screen timer
 * opens when its property is on, and it stops the feed. Stop with nothing running leaves the
 * history alone. A second start is refused while a feed runs. The package-private click helpers
 * are also imported by the edit screen test.
 */
package au.com.melridex.android.babyfeeding.client.android;

import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.FeedButtonLayoutConfigurationType;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFeedsActivityTest {

    private static final long MINUTE = 60000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private final FeedingServiceImpl feedingService = new FeedingServiceImpl(context);
    /**
     * Uses the window's decor view as the root, so any view in the activity can be reached by id.
     */
    static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        // The id names the compound view; the clickable part is its inner flattened_button.
        root.findViewById(id).findViewById(R.id.flattened_button).performClick();
        // Runs the handlers the click posted, so views and the database are updated before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private ActivityController<MainFeedsActivity> open(boolean autoFullScreenTimer) {
        // The property is written before the activity is built, so it is already in place during
        // setup.
        new ApplicationPropertiesRegistryImpl(context).setAutoFullScreenTimer(autoFullScreenTimer);
        return Robolectric.buildActivity(MainFeedsActivity.class).setup();
    }

    @Test
    public void leftFeedPausedContinuedAndStoppedIsOneFeedWithItsPauseListedWithItsDuration() {
        ActivityController<MainFeedsActivity> controller = open(false);
        MainFeedsActivity activity = controller.get();
        // With no feeds recorded, the empty view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_feeds_empty).getVisibility());

        click(activity, R.id.main_feeds_start_left);
        FeedingHistory running = feedingService.getLatest();
        assertTrue(running.isInProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_feeds_in_progress_panel).getVisibility());
        assertEquals("Left feed in progress", text(activity, R.id.main_feeds_in_progress_type));
        // Moves the start 10 minutes back and saves it, giving the feed a measurable length that
        // the final check expects to be about 10 minutes.
        running.setStartTime(new Date(System.currentTimeMillis() - 10 * MINUTE));
        feedingService.update(running);

        click(activity, R.id.main_feeds_pause);
        // While paused, the service reports no feed in progress.
        assertFalse(feedingService.isFeedInProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_feeds_continue).getVisibility());
        click(activity, R.id.main_feeds_continue);
        assertTrue(feedingService.isFeedInProgress());
        click(activity, R.id.main_feeds_stop);

        // Pausing and continuing must not create a second feed; up to five latest feeds are
        // fetched and exactly one exists.
        assertEquals(1, feedingService.getLatest(5).size());
        FeedingHistory feed = feedingService.getLatest();
        assertEquals(FeedingType.LEFT, feed.getFeedingType());
        assertTrue(feed.isComplete());
        assertEquals(1, feed.getPauses().size());
        long pause = feed.getPauses().get(0).getDurationInMilliseconds();
        // The duration is the wall time from start to end minus the pause; for example, 600000 ms
        // of wall time with a 2000 ms pause gives 598000.
        assertEquals(feed.getEndTime().getTime() - feed.getStartTime().getTime() - pause, feed.getDurationInMilliseconds());
        assertEquals(View.GONE, activity.findViewById(R.id.main_feeds_in_progress_panel).getVisibility());

        ListView list = (ListView) activity.findViewById(R.id.main_feeds_history);
        assertEquals(1, list.getCount());
        // A null convertView makes the adapter build a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Left", text(row, R.id.feeding_history_item_type));
        assertEquals(new InternationalizableDateFormatter(context).formatForDuration(feed.getDurationInMilliseconds()), text(row, R.id.feeding_history_item_duration));
        // The clicks take far less than half a minute, so the duration sits within 30 seconds of
        // 10 minutes.
        assertTrue(Math.abs(feed.getDurationInMilliseconds() - 10 * MINUTE) < MINUTE / 2);
        controller.pause();
    }

    @Test
    public void fullScreenTimerOpensWithTheRunningFeedAndStopsIt() throws Exception {
        ActivityController<MainFeedsActivity> controller = open(true);
        click(controller.get(), R.id.main_feeds_start_right);
        // A one-element array lets the lambda store the intent it finds, since captured locals
        // must be effectively final.
        Intent[] started = new Intent[1];
        // The timer screen is started after the click has been handled, so the test polls until a
        // started activity appears.
        waitFor(() -> (started[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);
        assertEquals(LargeFeedTimerActivity.class.getName(), started[0].getComponent().getClassName());
        // The running feed is handed to the timer screen through this static field.
        assertEquals(FeedingType.RIGHT, LargeFeedTimerActivity.transferFeedingHistory.getFeedingType());
        controller.pause();

        // Built with the captured intent, as the system would start it.
        LargeFeedTimerActivity timer = Robolectric.buildActivity(LargeFeedTimerActivity.class, started[0]).setup().get();
        assertEquals("Right", text(timer, R.id.large_feed_timer_type));
        assertTrue(text(timer, R.id.large_feed_timer_time).startsWith("0:0"));
        // The timer screen registers itself in a static field of ApplicationContext once it is set
        // up.
        assertEquals(timer, ApplicationContext.largeFeedTimerActivity);
        assertTrue(feedingService.isFeedInProgress());

        click(timer, R.id.large_feed_timer_stop);
        assertFalse(feedingService.isFeedInProgress());
        assertTrue(timer.isFinishing());
    }

    @Test
    public void stoppingWithNoFeedRunningChangesNothing() {
        // A completed right feed from 60 to 40 minutes ago is the only history.
        Date start = new Date(System.currentTimeMillis() - 60 * MINUTE);
        Date end = new Date(start.getTime() + 20 * MINUTE);
        feedingService.add(FeedingType.RIGHT, start, end);
        ActivityController<MainFeedsActivity> controller = open(false);

        // Stop is clicked with no feed running.
        click(controller.get(), R.id.main_feeds_stop);

        assertEquals(1, feedingService.getLatest(5).size());
        FeedingHistory feed = feedingService.getLatest();
        assertEquals(start, feed.getStartTime());
        assertEquals(end, feed.getEndTime());
        assertTrue(feed.getPauses().isEmpty());
        // The start panel still shows, since no feed is running.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.main_feeds_start_panel).getVisibility());
        controller.pause();
    }

    @Test
    public void aSecondFeedIsRefusedWhileOneRunsAndOnlyTheConfiguredButtonsShow() {
        // Set before the screen is built; this layout shows the breast and solids buttons and
        // hides the bottle one.
        new ApplicationPropertiesRegistryImpl(context).setFeedButtonLayoutConfigurationType(FeedButtonLayoutConfigurationType.BREAST_AND_SOLIDS);
        ActivityController<MainFeedsActivity> controller = open(false);
        MainFeedsActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_feeds_start_left).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_feeds_start_solids).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_feeds_start_bottle).getVisibility());

        // The feed is started through the service, not the screen, so the screen's right button
        // meets a feed already running.
        feedingService.start(FeedingType.LEFT);
        click(activity, R.id.main_feeds_start_right);
        assertEquals("You cannot start another feed whilst one is currently in progress!", ShadowToast.getTextOfLatestToast());
        // Still one feed, and still the left one, so the refused start stored nothing.
        assertEquals(1, feedingService.getLatest(5).size());
        assertEquals(FeedingType.LEFT, feedingService.getLatest().getFeedingType());
        controller.pause();
    }
}
