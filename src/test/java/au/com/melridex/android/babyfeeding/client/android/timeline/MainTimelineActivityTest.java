/*
 * Robolectric tests of the timeline screen. Each test starts from a freshly initialized database
 * and may store records through the app's own services, then builds and sets up the activity and
 * idles the main looper so posted work has run. The first row of the days list is then inspected:
 * its tick view's private "ticks" field is read by reflection and each tick is compared as a
 * fraction of the day. The second test drives the options dialog and checks both the stored
 * preference and the row height that results.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseInitializer;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTimelineActivityTest {

    /**
     * Multiplier that turns the minute offsets passed to assertTick into seconds before they are
     * divided by TodayTimelineTick.ONE_DAY.
     */
    private static final int MINUTE = 60;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void firstStart() {
        // Runs before every test, ahead of any service call or activity build in that test.
        DatabaseInitializer.initialize(context);
    }

    @Test
    public void todaysStripHasATickForEachRecordAtItsTimeAndLastNightsSleepAfterMidnight() {
        // Today's records are a left feed from 01:00 to 01:30, a pee at 02:00 and a sleep from
        // 03:00 to 04:00; the last sleep starts at 23:00 yesterday and ends at 00:30 today.
        new FeedingServiceImpl(context).add(FeedingType.LEFT, at(0, 60), at(0, 90));
        new ExcretionService(context).create(ExcretionType.PEE, at(0, 120));
        new SleepingsRegistry(context).addSleep(at(0, 180), at(0, 240));
        new SleepingsRegistry(context).addSleep(at(1, 23 * 60), at(0, 30));

        MainTimelineActivity activity = Robolectric.buildActivity(MainTimelineActivity.class).setup().get();
        List<TodayTimelineTick> ticks = ticksOfToday(activity);

        // Expected order: the feed, then the two sleeps in the order they were added, then the
        // diaper. The overnight sleep's tick starts at minute 0, so only its part after midnight
        // is drawn. The pee is a point tick whose start equals its end, with no duration.
        assertEquals(4, ticks.size());
        assertTick(ticks.get(0), 60, 90, true);
        assertTick(ticks.get(1), 180, 240, true);
        assertTick(ticks.get(2), 0, 30, true);
        assertTick(ticks.get(3), 120, 120, false);
    }

    @Test
    public void theOptionsCompactTheDays() {
        MainTimelineActivity activity = Robolectric.buildActivity(MainTimelineActivity.class).setup().get();
        assertTrue(ticksOfToday(activity).isEmpty());

        // The options control wraps an inner flattened_button, and that inner view takes the
        // click.
        activity.findViewById(R.id.main_timeline_options).findViewById(R.id.flattened_button).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.dialog_timeline_options.compact).performClick();
        options.findViewById(R.dialog_timeline_options.close_button).performClick();
        // Idling lets the dismissal and the relayout of the days list run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(options.isShowing());
        assertTrue(new ApplicationPropertiesRegistryImpl(context).isTimelineCompacted());
        ListView days = (ListView) activity.findViewById(R.id.main_timeline_days);
        float density = context.getResources().getDisplayMetrics().density;
        // The compacted tick strip is expected to be 16 dp converted to pixels and truncated by
        // the int cast; at density 1.0 that is 16 px, at 1.5 it is 24 px.
        assertEquals((int) (16 * density), days.getChildAt(0).findViewById(R.id.timeline_day_ticks).getHeight());
    }

    /**
     * Midnight of the day daysAgo days back, in the default time zone, plus the minutes. For
     * example at(1, 1380) is 23:00 yesterday, and at(0, 0) is midnight today.
     */
    private static Date at(int daysAgo, int minutesIntoTheDay) {
        return new DateTime().minusDays(daysAgo).withTimeAtStartOfDay().plusMinutes(minutesIntoTheDay).toDate();
    }

    private static List<TodayTimelineTick> ticksOfToday(MainTimelineActivity activity) {
        // Idles first so the list's rows have been created; child 0 is taken to be today's row.
        // The reflective read fails if the tick view's field is renamed.
        shadowOf(Looper.getMainLooper()).idle();
        ListView days = (ListView) activity.findViewById(R.id.main_timeline_days);
        return ReflectionHelpers.getField(days.getChildAt(0).findViewById(R.id.timeline_day_ticks), "ticks");
    }

    /**
     * Fractions are compared with a tolerance of 1e-9. A point event passes the same minute for
     * start and end.
     */
    private static void assertTick(TodayTimelineTick tick, int startMinute, int endMinute, boolean hasDuration) {
        assertEquals(startMinute * MINUTE / TodayTimelineTick.ONE_DAY, tick.getPercentageStart(), 1e-9);
        assertEquals(endMinute * MINUTE / TodayTimelineTick.ONE_DAY, tick.getPercentageEnd(), 1e-9);
        assertEquals(hasDuration, tick.isHasDuration());
    }
}
