/*
 * Checks that TeethService keeps at most one record per tooth position. A second record for the
 * same position replaces the first one's time and notes.
 */
package au.com.melridex.android.babyfeeding.teeth;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeethServiceTest {

    private final TeethService service = new TeethService(RuntimeEnvironment.getApplication());

    @Test
    public void toothIsStoredOncePerPosition() {
        service.create(new TeethRecord(null, new Date(1000000L), TeethPosition.LOWER_LEFT_CENTRAL_INCISOR, "first"));
        // This is the same position as the record above, so it replaces that one instead of adding
        // a second record.
        service.create(new TeethRecord(null, new Date(2000000L), TeethPosition.LOWER_LEFT_CENTRAL_INCISOR, "again"));
        // A different position with null notes adds the second stored record.
        service.create(new TeethRecord(null, new Date(3000000L), TeethPosition.UPPER_RIGHT_CANINE, null));

        List<TeethRecord> all = service.getAll();
        assertEquals(2, service.getCount());
        // The order of getAll is not relied on, so the incisor record is picked out by its
        // position.
        TeethRecord incisor = all.get(0).getPosition() == TeethPosition.LOWER_LEFT_CENTRAL_INCISOR ? all.get(0) : all.get(1);
        // The stored time and notes are those of the later record, so the replacement took effect.
        assertEquals(new Date(2000000L), incisor.getRecordedTime());
        assertEquals("again", incisor.getNotes());
    }
}
