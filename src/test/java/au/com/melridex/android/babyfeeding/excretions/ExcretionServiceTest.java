/*
 * Exercises ExcretionService against the Robolectric application. One test creates a diaper
 * record, adds a note through update and reads it back whole. The other stores three changes and
 * checks that a combined change counts as both kinds. It checks this through the service's
 * latest-of-kind queries and through the day's totals from ExcretionsReportTopology.
 */
package au.com.melridex.android.babyfeeding.excretions;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExcretionServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ExcretionService service = new ExcretionService(context);

    @Test
    public void diaperIsStoredAndReadBackWithItsNote() {
        // The time is set one minute in the past. The read-back must equal this exact Date, so the
        // stored time keeps its milliseconds.
        Date time = new Date(System.currentTimeMillis() - 60000);
        Excretion saved = service.create(ExcretionType.POO, time);
        saved.setNotes("after lunch");
        service.update(saved);

        List<Excretion> all = service.getAll();
        assertEquals(1, all.size());
        assertEquals(saved.getId(), all.get(0).getId());
        assertEquals(ExcretionType.POO, all.get(0).getType());
        assertEquals(time, all.get(0).getExcretionTime());
        assertEquals("after lunch", all.get(0).getNotes());
    }

    @Test
    public void combinedChangeCountsAsPeeAndPoo() {
        long now = System.currentTimeMillis();
        service.create(ExcretionType.PEE, new Date(now - 120000));
        Excretion both = service.create(ExcretionType.POO_AND_PEE, new Date(now - 60000));
        service.create(ExcretionType.DRY_DIAPER, new Date(now - 30000));

        // The dry diaper is the newest record, yet it is neither the latest pee nor the latest
        // poo. The combined change from one minute ago is both. The day report then counts PEE
        // plus POO_AND_PEE as two pees, and the combined change alone as one poo.
        assertEquals(both.getId(), service.getLatestPee().getId());
        assertEquals(both.getId(), service.getLatestPoo().getId());
        DailyExcretionReport today = new ExcretionsReportTopology(context).getReportFor(new Date(now - 30000));
        assertEquals(2, today.getPees().size());
        assertEquals(1, today.getPoos().size());
    }
}
