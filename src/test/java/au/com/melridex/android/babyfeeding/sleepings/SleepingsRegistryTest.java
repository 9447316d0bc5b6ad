/*
 * Exercises SleepingsRegistry from start to stop with a note, then checks the daily totals from
 * SleepingReportTopology. A sleep that crosses midnight is split between the two days, and a sleep
 * that starts exactly at midnight belongs to the new day. Midnight is taken in the default time
 * zone through Joda-Time.
 */
package au.com.melridex.android.babyfeeding.sleepings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SleepingsRegistryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SleepingsRegistry registry = new SleepingsRegistry(context);

    @Test
    public void sleepRunsUntilStoppedAndKeepsItsNote() {
        // startSleep returns the sleep it began. The note is set on that object and saved with
        // update while the sleep is still running.
        Sleeping started = registry.startSleep();
        started.setNote("in the pram");
        registry.update(started);
        assertTrue(registry.isSleepInProgress());

        // stopSleep takes no argument. It ends whichever sleep is in progress.
        registry.stopSleep();

        // The latest sleep must be the same row as the one started, with its start time and note
        // kept and now marked complete.
        Sleeping latest = registry.getLatest();
        assertFalse(registry.isSleepInProgress());
        assertEquals(started.getId(), latest.getId());
        assertEquals(started.getStartTime(), latest.getStartTime());
        assertEquals("in the pram", latest.getNote());
        assertTrue(latest.isComplete());
    }

    @Test
    public void daySummaryCountsOnlyThePartOfASleepWithinTheDay() {
        long hour = 60 * 60 * 1000L;
        Date midnight = new org.joda.time.DateTime().withTimeAtStartOfDay().toDate();
        // This sleep runs from two hours before midnight to one hour after it.
        registry.addSleep(new Date(midnight.getTime() - 2 * hour), new Date(midnight.getTime() + hour));

        // For the day that begins at midnight, only midnight to 01:00 counts, which is one hour
        // (3,600,000 ms).
        DailySleepingSummaryReport report = new SleepingReportTopology(context).getDaySummaryFor(new Date(midnight.getTime() + 2 * hour));
        assertEquals(hour, report.getDuration());
        // The day before counts the same sleep's evening part, up to its last millisecond.
        report = new SleepingReportTopology(context).getDaySummaryFor(new Date(midnight.getTime() - hour));
        // From two hours before midnight up to the last millisecond of that day gives 7,200,000 −
        // 1 ms.
        assertEquals(2 * hour - 1, report.getDuration());

        // A sleep that starts on the stroke of midnight belongs to the day too.
        registry.addSleep(midnight, new Date(midnight.getTime() + 60 * 1000L));
        report = new SleepingReportTopology(context).getDaySummaryFor(new Date(midnight.getTime() + 2 * hour));
        // The day now holds the one-hour tail of the earlier sleep plus this one-minute sleep:
        // 3,600,000 + 60,000 ms.
        assertEquals(hour + 60 * 1000L, report.getDuration());
    }
}
