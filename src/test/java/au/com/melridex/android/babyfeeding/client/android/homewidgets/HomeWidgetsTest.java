/*
 * Places home-screen widget providers on Robolectric's shadow AppWidgetManager, each with the same
 * card layout. It then records feeds, diaper changes and other data through the app's services and
 * click listeners and reads the texts the widgets render. Each recording step pairs a write to the
 * records with a separate synchronizer or listener call that redraws the placed widgets. A text
 * helper reads a view only when it is visible, so hidden buttons compare as null. After every test
 * the feed widgets are synchronized to a finished feed and the app's threads are awaited.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import au.com.melridex.android.babyfeeding.AppThreads;
import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.baby.BabyDateOfBirth;
import au.com.melridex.android.babyfeeding.baby.BabyGender;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.client.android.excretions.ExcretionsStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.pumpings.PumpingPumpedTodayTwoByOneSummaryProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.temperature.Past5TemperatureGraphWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.GenericProfileWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.LastFeedTimeAgoWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.sleepings.Last24HoursSleepWidgetProvider;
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
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.pumping.PumpingMeasurementType;
import au.com.melridex.android.babyfeeding.pumping.PumpingQuantity;
import au.com.melridex.android.babyfeeding.pumping.PumpingSide;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.temperature.TemperatureRecordsService;
import au.com.melridex.android.babyfeeding.temperature.TemperatureUnitType;
import au.com.melridex.android.babyfeeding.temperature.TemperatureValue;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Placed widgets redrawn from the database as the first commit's services and listeners record.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {

    /**
     * Used to place seeded records at fixed offsets before the current time.
     */
    private static final long MINUTE = 60000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * Provider class names relative to this test's package, resolved by reflection in
     * everyWidgetDrawsFromTheRecords. A misspelled or moved name fails there with
     * ClassNotFoundException.
     */
    private static final String[] PROVIDERS = {
            "onebyone.BottleAppWidgetProvider", "onebyone.SolidsPanelOneByOneAppWidgetProvider", "onebyone.SwitchBabyWidgetProvider",
            "onebyone.generalnotes.GeneralNotesAppWidgetProvider", "onebyone.generalnotes.BathsAppWidgetProvider",
            "onebyone.pumpings.PumpingPumpedTodayTwoByOneSummaryProvider", "onebyone.pumpings.PumpingPumpedTodayThreeByOneSummaryProvider",
            "onebyone.sleeps.ControlSleepAppWidgetProvider", "onebyone.temperature.LatestTemperatureWidgetProvider",
            "onebyone.temperature.LatestTemperatureWithBabyWidgetProvider", "onebyone.temperature.Past5TemperatureGraphWidgetProvider",
            "onebyone.temperature.Past5TemperatureGraphWithBabyImageWidgetProvider", "onebyone.temperature.Past10TemperatureGraphWidgetProvider",
            "onebyone.temperature.Past10TemperatureGraphWithBabyWidgetProvider", "twobyone.FeedsPanelAppWidgetProvider",
            "twobyone.BreastPanelAppWidgetProvider", "twobyone.SolidsPanelAppWidgetProvider", "twobyone.TimerAndSummaryAppWidgetProvider",
            "twobyone.PumpingsAppWidgetProvider", "twobyone.BottleDrankTodayTwoByOneSummaryProvider", "twobyone.BottleDrankTodayThreeByOneSummaryProvider",
            "twobyone.SolidsEatenTodayTwoByOneSummaryProvider", "twobyone.SolidsEatenTodayThreeByOneSummaryProvider",
            "twobyone.BreastFeedOnlyLast24HoursWidgetProvider", "twobyone.BreastAndBottleFeedLast24HoursWidgetProvider",
            "twobyone.BreastFeedOnlyTodayWidgetProvider", "twobyone.BreastAndBottleFeedTodayWidgetProvider",
            "twobyone.excretions.LastExcretionTimeWidgetProvider", "twobyone.excretions.LastExcretionTimeAgoWidgetProvider",
            "twobyone.excretions.ExcretionLast24HoursWidgetProvider", "twobyone.excretions.ExcretionTodayWidgetProvider",
            "twobyone.pumpings.LastPumpingTimeWidgetProvider", "twobyone.pumpings.LastPumpingTimeAgoWidgetProvider",
            "threebyone.TimerAndSummaryAppWidgetProvider", "threebyone.GenericProfileWidgetProvider", "threebyone.LastFeedTimeAgoWidgetProvider",
            "threebyone.LastFeedSessionWidgetProvider", "threebyone.LastFeedSessionTimeWidgetProvider",
            "threebyone.sleepings.LastSleepTimeAgoWidgetProvider", "threebyone.sleepings.LastSleepTimeWidgetProvider",
            "threebyone.sleepings.Last24HoursSleepWidgetProvider", "threebyone.sleepings.TodaySleepWidgetProvider",
            "fourbyone.GenericProfileWidgetProvider", "fourbyone.QuickLaunchWidgetProvider", "fourbyone.PumpingsLast24HoursWidgetProvider",
            "fourbyone.PumpingsTodayWidgetProvider"};

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's widget manager; widgets created through it belong to this
     * context.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    @After
    public void waitForWidgetThreads() throws InterruptedException {
        // Ends any feed state the widgets show, then awaits AppThreads so no widget work from this
        // test is left running into the next.
        new WidgetStateSynchronizer(context).synchronizeFeedEnd(false);
        AppThreads.await();
    }

    /**
     * createWidget instantiates the provider and runs its update for the new id, so the widget's
     * views are already filled when this returns.
     */
    private int place(Class<? extends AppWidgetProvider> provider) {
        return widgets.createWidget(provider, R.layout.appwidget_card);
    }

    private String text(int widget, int view) {
        TextView textView = widgets.getViewFor(widget).findViewById(view);
        // Hidden views read as null, which is how the tests check that a button is not shown.
        return textView.getVisibility() == View.VISIBLE ? textView.getText().toString() : null;
    }

    @Test
    public void startingAndStoppingAFeedRedrawsTheFeedWidgets() {
        int panel = place(FeedsPanelAppWidgetProvider.class);
        int today = place(BreastFeedOnlyTodayWidgetProvider.class);
        int lastFeed = place(LastFeedTimeAgoWidgetProvider.class);

        // The recorder listener starts a left breast feed, and the synchronize listener then
        // redraws the widgets. Both are called with a null view.
        new StartBreastFeedingRecorderListener(context, FeedingType.LEFT).onClick(null);
        new SynchronizeStartFeedWidgetListener(context, FeedingType.LEFT).onClick(null);

        assertEquals("Feed in progress", text(panel, R.id.appwidget_title));
        assertEquals("Pause", text(panel, R.id.appwidget_button1));
        assertEquals("Stop", text(panel, R.id.appwidget_button2));
        // During a feed the panel shows only Pause and Stop; the third button is hidden.
        assertEquals(null, text(panel, R.id.appwidget_button3));

        new StopFeedingRecorderListener(context).onClick(null);
        new SynchronizeEndFeedWidgetListener(context).onClick(null);

        // After the stop, the panel shows its idle buttons again. The last-feed widget reports
        // zero hours and minutes since the feed just ended, and today's count holds one left feed.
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

        // A single combined record is written and then passed to the synchronizer by its type.
        new ExcretionService(context).create(ExcretionType.POO_AND_PEE, new Date());
        new ExcretionsStateSynchronizer(context).synchronizeAdd(ExcretionType.POO_AND_PEE);

        assertEquals(context.getString(ExcretionType.POO_AND_PEE.getResource()), text(last, R.id.appwidget_detail));
        // The one poo-and-pee record counts as both wet and dirty, giving 1 wet, 1 dirty and 0
        // dry.
        assertEquals("1 wet, 1 dirty, 0 dry", text(today, R.id.appwidget_value));
        assertEquals("Wet", text(today, R.id.appwidget_button1));
        assertEquals("Dry", text(today, R.id.appwidget_button4));
    }

    @Test
    public void aFeedPanelPlacedDuringAFeedShowsItRunningAndTheTimerCounts() {
        // The feed is started through the service before either widget exists, so the panel must
        // read it from the stored state.
        new FeedingServiceImpl(context).start(FeedingType.RIGHT);
        int panel = place(FeedsPanelAppWidgetProvider.class);
        int timer = place(TimerAndSummaryAppWidgetProvider.class);

        // Runs the panel's update again for its id, as a system update would, so it redraws from
        // the running feed.
        widgets.getAppWidgetProviderFor(panel).onUpdate(context, AppWidgetManager.getInstance(context), new int[] {panel});
        // Pushes 12 and 5 into the timer widget for a right feed. The second value is padded to
        // two digits, giving 12:05.
        TimerAndSummaryAppWidgetProvider.syncCounter(context, 12, 5, FeedingType.RIGHT);

        assertEquals("Feed in progress", text(panel, R.id.appwidget_title));
        assertEquals("Feeding: Right", text(timer, R.id.appwidget_title));
        assertEquals("12:05", text(timer, R.id.appwidget_value));
    }

    @Test
    public void everyWidgetDrawsFromTheRecords() throws Exception {
        // Every seeded time is an offset from this one reading of the clock, so the records keep
        // fixed distances from each other.
        long now = System.currentTimeMillis();
        new BabyRegistryImpl(context).update(null, "Ada Lovelace", new BabyDateOfBirth(1, 2, 2024), BabyGender.FEMALE);
        // A 20-minute bottle feed, from three hours ago to 2 h 40 min ago.
        new FeedingServiceImpl(context).add(FeedingType.BOTTLE, new Date(now - 3 * HOUR), new Date(now - 3 * HOUR + 20 * MINUTE));
        new ExcretionService(context).create(ExcretionType.DRY_DIAPER, new Date(now - HOUR));
        // One hour of sleep, from two hours ago to one hour ago, which the 24-hour sleep widget
        // shows as 1 h 0 min.
        new SleepingsRegistry(context).addSleep(new Date(now - 2 * HOUR), new Date(now - HOUR));
        // 80 in metric units, which the pumped-today widget formats as 80.00 ml.
        new PumpingsService(context).create(PumpingSide.LEFT, PumpingQuantity.from(new BigDecimal("80"), PumpingMeasurementType.METRIC), new Date(now - HOUR), new Date(now - HOUR), false);
        ApplicationPropertiesRegistryImpl settings = new ApplicationPropertiesRegistryImpl(context);
        // Celsius for temperatures and metric for bottles fix the units the widgets print.
        settings.setTemperatureUnitType(TemperatureUnitType.CELCIUS);
        settings.saveBottleMeasurementType(BottleMeasurementType.METRIC);
        TemperatureRecordsService temperatures = new TemperatureRecordsService(context);
        // Two temperatures; the later one, 37.1, is the one expected as the current value.
        temperatures.create(new Date(now - 2 * HOUR), new TemperatureValue(TemperatureUnitType.CELCIUS, new BigDecimal("38.4")), null);
        temperatures.create(new Date(now - HOUR), new TemperatureValue(TemperatureUnitType.CELCIUS, new BigDecimal("37.1")), null);

        // Each provider is placed fresh. Its value text, or its title when the value is hidden,
        // must be non-empty, and the provider name becomes the failure message.
        for (String name : PROVIDERS) {
            int widget = place(Class.forName(getClass().getPackage().getName() + "." + name).asSubclass(AppWidgetProvider.class));
            String shown = text(widget, R.id.appwidget_value) != null ? text(widget, R.id.appwidget_value) : text(widget, R.id.appwidget_title);
            assertTrue(name, shown != null && !shown.isEmpty());
        }
        // These four lines place providers again to check exact texts built from the seeded
        // records.
        assertEquals("Ada Lovelace", text(place(GenericProfileWidgetProvider.class), R.id.appwidget_value));
        assertEquals("37.1\u00B0C", text(place(Past5TemperatureGraphWidgetProvider.class), R.id.appwidget_value));
        assertEquals("1 h 0 min", text(place(Last24HoursSleepWidgetProvider.class), R.id.appwidget_value));
        assertEquals("80.00 ml", text(place(PumpingPumpedTodayTwoByOneSummaryProvider.class), R.id.appwidget_value));
    }
}
