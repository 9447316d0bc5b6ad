/*
 * Saves pumping records through PumpingsDao and reads them back. It checks sides, quantity labels,
 * unit conversion, durations and alarm reference times. A boolean passed to getAll decides whether
 * a record whose timer is still running is returned.
 */
package au.com.melridex.android.babyfeeding.pumping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PumpingsDaoTest {

    private final PumpingsDao dao = new PumpingsDao(RuntimeEnvironment.getApplication());

    /**
     * Builds a record through its setters, with the quantity parsed from a decimal string in the
     * given unit. A null end time together with usesTimer set to true describes a pumping that is
     * still in progress.
     */
    private PumpingRecord record(PumpingSide side, String quantity, PumpingMeasurementType type, Date start, Date end, boolean usesTimer) {
        PumpingRecord record = new PumpingRecord();
        record.setPumpingSide(side);
        record.setPumpingQuantity(PumpingQuantity.from(new BigDecimal(quantity), type));
        record.setPumpingTime(start);
        record.setEndTime(end);
        record.setUsesTimer(usesTimer);
        return record;
    }

    @Test
    public void pumpingIsStoredAndReadBack() {
        // The session starts 20 minutes ago and ends 15 minutes later, so it is finished and lasts
        // 900,000 ms.
        Date start = new Date(System.currentTimeMillis() - 20 * 60000);
        Date end = new Date(start.getTime() + 15 * 60000);
        PumpingRecord pumped = record(PumpingSide.LEFT_AND_RIGHT, "2.5", PumpingMeasurementType.IMPERIAL, start, end, true);
        pumped.setNotes("evening");
        dao.create(pumped);

        // With false, getAll returns only finished pumpings, so this record is the single entry.
        PumpingRecord read = dao.getAll(10, false).get(0);
        assertEquals(PumpingSide.LEFT_AND_RIGHT, read.getPumpingSide());
        assertEquals("2.5oz", read.getPumpingQuantity().getLabel());
        assertEquals("evening", read.getNotes());
        assertEquals(start, read.getPumpingTime());
        assertEquals(end, read.getEndTime());
        assertEquals(15 * 60000L, read.getDurationInMilliseconds());
        // For a finished pumping, the alarm counts from the end time, not the start.
        assertEquals(end, read.getReferenceTimeForAlarm());
        // 2.5 imperial units convert to about 73.93 metric, about 29.57 per unit. Rounding half-up
        // to two places makes the comparison exact.
        assertEquals(0, new BigDecimal("73.93").compareTo(read.getQuantityFor(PumpingMeasurementType.METRIC).setScale(2, BigDecimal.ROUND_HALF_UP)));
    }

    @Test
    public void runningTimerIsLeftOutOfFinishedPumpings() {
        Date now = new Date();
        // This entry has no end time and a timer running, so it counts as in progress.
        dao.create(record(PumpingSide.LEFT, "60", PumpingMeasurementType.METRIC, new Date(now.getTime() - 60000), null, true));
        // The end time equals the start time and no timer is used, so this is a finished record of
        // zero length.
        dao.create(record(PumpingSide.RIGHT, "40", PumpingMeasurementType.METRIC, new Date(now.getTime() - 120000), new Date(now.getTime() - 120000), false));

        List<PumpingRecord> finished = dao.getAll(10, false);
        assertEquals(1, finished.size());
        assertEquals(PumpingSide.RIGHT, finished.get(0).getPumpingSide());
        // With true, getAll also returns the running pumping, and it is expected at index 0.
        PumpingRecord running = dao.getAll(10, true).get(0);
        assertTrue(running.isInProgress());
        // A pumping still in progress has no time for an alarm to count from yet.
        assertNull(running.getReferenceTimeForAlarm());
        assertFalse(finished.get(0).isInProgress());
    }
}
