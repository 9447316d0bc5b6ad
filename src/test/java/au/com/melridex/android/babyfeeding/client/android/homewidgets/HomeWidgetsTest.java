package au.com.melridex.android.babyfeeding.client.android.homewidgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import au.com.melridex.android.babyfeeding.AppThreads;
import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.excretions.ExcretionsStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.LastFeedTimeAgoWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.BreastFeedOnlyTodayWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.FeedsPanelAppWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.TimerAndSummaryAppWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.excretions.ExcretionTodayWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.excretions.LastExcretionTimeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.StartBreastFeedingRecorderListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.StopFeedingRecorderListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.SynchronizeEndFeedWidgetListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.SynchronizeStartFeedWidgetListener;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Placed widgets redrawn from the database as the first commit's services and listeners record.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    @After
    public void waitForWidgetThreads() throws InterruptedException {
        AppThreads.await();
    }

    private int place(Class<? extends AppWidgetProvider> provider) {
        return widgets.createWidget(provider, R.layout.appwidget_card);
    }

    private String text(int widget, int view) {
        TextView textView = widgets.getViewFor(widget).findViewById(view);
        return textView.getVisibility() == View.VISIBLE ? textView.getText().toString() : null;
    }

    @Test
    public void startingAndStoppingAFeedRedrawsTheFeedWidgets() {
        int panel = place(FeedsPanelAppWidgetProvider.class);
        int today = place(BreastFeedOnlyTodayWidgetProvider.class);
        int lastFeed = place(LastFeedTimeAgoWidgetProvider.class);

        new StartBreastFeedingRecorderListener(context, FeedingType.LEFT).onClick(null);
        new SynchronizeStartFeedWidgetListener(context, FeedingType.LEFT).onClick(null);

        assertEquals("Feed in progress", text(panel, R.id.appwidget_title));
        assertEquals("Pause", text(panel, R.id.appwidget_button1));
        assertEquals("Stop", text(panel, R.id.appwidget_button2));
        assertEquals(null, text(panel, R.id.appwidget_button3));

        new StopFeedingRecorderListener(context).onClick(null);
        new SynchronizeEndFeedWidgetListener(context).onClick(null);

        assertEquals("Last feed", text(panel, R.id.appwidget_title));
        assertEquals("Left", text(panel, R.id.appwidget_button1));
        assertEquals("Solids", text(panel, R.id.appwidget_button4));
        assertEquals("Left, 0 hours, 0 minutes", text(lastFeed, R.id.appwidget_detail));
        assertEquals("Left 1, right 0", text(today, R.id.appwidget_detail));
    }

    @Test
    public void recordingADiaperRedrawsTheDiaperWidgets() {
        int last = place(LastExcretionTimeWidgetProvider.class);
        int today = place(ExcretionTodayWidgetProvider.class);

        new ExcretionService(context).create(ExcretionType.POO_AND_PEE, new Date());
        new ExcretionsStateSynchronizer(context).synchronizeAdd(ExcretionType.POO_AND_PEE);

        assertEquals(context.getString(ExcretionType.POO_AND_PEE.getResource()), text(last, R.id.appwidget_detail));
        assertEquals("1 wet, 1 dirty, 0 dry", text(today, R.id.appwidget_value));
        assertEquals("Wet", text(today, R.id.appwidget_button1));
        assertEquals("Dry", text(today, R.id.appwidget_button4));
    }

    @Test
    public void aFeedPanelPlacedDuringAFeedShowsItRunningAndTheTimerCounts() {
        new FeedingServiceImpl(context).start(FeedingType.RIGHT);
        int panel = place(FeedsPanelAppWidgetProvider.class);
        int timer = place(TimerAndSummaryAppWidgetProvider.class);

        widgets.getAppWidgetProviderFor(panel).onUpdate(context, AppWidgetManager.getInstance(context), new int[] {panel});
        TimerAndSummaryAppWidgetProvider.syncCounter(context, 12, 5, FeedingType.RIGHT);

        assertEquals("Feed in progress", text(panel, R.id.appwidget_title));
        assertEquals("Feeding: Right", text(timer, R.id.appwidget_title));
        assertEquals("12:05", text(timer, R.id.appwidget_value));
    }
}
