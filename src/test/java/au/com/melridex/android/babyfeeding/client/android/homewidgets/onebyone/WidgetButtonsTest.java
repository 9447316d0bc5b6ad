/*
 * Robolectric tests that place home-screen widgets through the shadow AppWidgetManager, draw them,
 * click their buttons, and then check both the records the app's services hold and the text the
 * widget shows afterwards. Every click goes through tap, which idles the main looper so that
 * queued broadcasts and redraws finish before any assertion reads a view. Each test runs with the
 * app marked as installed. After each test the feed state is pushed back to the widgets and the
 * test waits for AppThreads, so no worker outlives the test.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import au.com.melridex.android.babyfeeding.AppThreads;
import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.MainFeedsActivity;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.LastFeedTimeAgoWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.FeedsPanelAppWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.excretions.LastExcretionTimeAgoWidgetProvider;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Taps on a placed widget's buttons, delivered to the first commit's widget support receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetButtonsTest {

    /**
     * One application context is shared by the widgets, services and registries, so they all read
     * and write the same stored data.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow can create widget instances and hand back their current content as real views
     * that the test can search.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    @Before
    public void inTrial() {
        new ApplicationPropertiesRegistryImpl(context).markAsInstalled();
    }

    @After
    public void waitForWidgetThreads() throws InterruptedException {
        new WidgetStateSynchronizer(context).synchronizeFeedEnd(false);
        AppThreads.await();
    }

    /**
     * Looks the child up in the widget's view as it is now rather than caching it, so each
     * assertion sees the latest redraw.
     */
    private TextView view(int widget, int id) {
        return widgets.getViewFor(widget).findViewById(id);
    }

    /**
     * Without the idle, the click's posted work would still be waiting in the queue and the
     * asserts would read the old widget text.
     */
    private void tap(int widget, int button) {
        view(widget, button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDiaperButtonRecordsAChangeAndRedrawsTheWidget() {
        // Creating the widget only places it; the update on the next line draws its content, which
        // gives the tap a button to hit.
        int widget = widgets.createWidget(LastExcretionTimeAgoWidgetProvider.class, R.layout.appwidget_card);
        LastExcretionTimeAgoWidgetProvider.update(context);

        // On this widget, button2 is the one that records a poo change, as the assertions below
        // expect.
        tap(widget, R.id.appwidget_button2);

        // Checks the stored record first, then that the widget redrew its detail line with that
        // type's label.
        assertEquals(ExcretionType.POO, new ExcretionService(context).getLatestChangeOfAnySort().getType());
        assertEquals(context.getString(ExcretionType.POO.getResource()), view(widget, R.id.appwidget_detail).getText().toString());
    }

    @Test
    public void theStartAndStopButtonsRecordAFeed() {
        int panel = widgets.createWidget(FeedsPanelAppWidgetProvider.class, R.layout.appwidget_card);
        // Draws the panel in its no-feed state so that its buttons offer a start.
        FeedsPanelAppWidgetProvider.feedEnd(context);
        FeedingServiceImpl feedingService = new FeedingServiceImpl(context);

        // The first tap on button2 starts a right-side feed, and the same button then reads
        // "Stop".
        tap(panel, R.id.appwidget_button2);

        assertTrue(feedingService.isFeedInProgress());
        assertEquals(FeedingType.RIGHT, feedingService.getLatest().getFeedingType());
        assertEquals("Stop", view(panel, R.id.appwidget_button2).getText().toString());

        // The second tap on the same button ends the feed that the first tap started.
        tap(panel, R.id.appwidget_button2);

        FeedingHistory feed = feedingService.getLatest();
        assertFalse(feed.isInProgress());
        assertEquals("Last feed", view(panel, R.id.appwidget_title).getText().toString());
    }

    @Test
    public void aFeedStartedInTheAppPausedAndStoppedFromTheWidgetShowsAsEndedOnTheLastFeedWidget() {
        int panel = widgets.createWidget(FeedsPanelAppWidgetProvider.class, R.layout.appwidget_card);
        int lastFeed = widgets.createWidget(LastFeedTimeAgoWidgetProvider.class, R.layout.appwidget_card);
        // The feed is started from the app's main screen, with the left start button, rather than
        // from a widget; idling then delivers the widget updates that this causes.
        Robolectric.buildActivity(MainFeedsActivity.class).setup().get().findViewById(R.id.main_feeds_start_left).findViewById(R.id.flattened_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping button1 on the panel pauses the feed that the activity started.
        tap(panel, R.id.appwidget_button1);

        assertEquals("Feed paused", view(panel, R.id.appwidget_title).getText().toString());
        // While the feed is paused, the last-feed widget must not claim a feed is running. Its
        // detail shows the left side and zero elapsed time, because the feed has only just begun.
        assertNotEquals("Feeding now", view(lastFeed, R.id.appwidget_value).getText().toString());
        assertEquals("Left, 0 hours, 0 minutes", view(lastFeed, R.id.appwidget_detail).getText().toString());

        // A second tap on button1 comes before the stop on button2, so the feed is stopped after
        // leaving the paused state.
        tap(panel, R.id.appwidget_button1);
        tap(panel, R.id.appwidget_button2);

        assertFalse(new FeedingServiceImpl(context).isFeedInProgress());
        // Once stopped, the last-feed widget still must not read "Feeding now", and the panel is
        // back to its "Last feed" title.
        assertNotEquals("Feeding now", view(lastFeed, R.id.appwidget_value).getText().toString());
        assertEquals("Last feed", view(panel, R.id.appwidget_title).getText().toString());
    }
}
