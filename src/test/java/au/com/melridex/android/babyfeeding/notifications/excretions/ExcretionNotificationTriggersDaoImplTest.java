/*
 * Checks that ExcretionNotificationTriggersDaoImpl adds a reminder next to the triggers it already
 * holds, keeps its repeat flag and duration, and removes it by id.
 */
package au.com.melridex.android.babyfeeding.notifications.excretions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExcretionNotificationTriggersDaoImplTest {

    private final ExcretionNotificationTriggersDao dao = new ExcretionNotificationTriggersDaoImpl(RuntimeEnvironment.getApplication());

    @Test
    public void reminderIsStoredNextToTheSeededOnesAndDeleted() {
        // A fresh database already holds two excretion triggers, so every count here is offset by
        // 2.
        assertEquals(2, dao.getCount());
        // The trigger fires after 2 hours and 30 minutes: (2 × 60 + 30) × 60,000 = 9,000,000 ms,
        // which is the value checked below.
        dao.create(new ExcretionsNotificationTrigger(ExcretionsTriggerType.ANY, true, 2, 30));

        List<ExcretionsNotificationTrigger> all = dao.getAll();
        assertEquals(3, all.size());
        // The new trigger is found by its ANY type and not by position, because getAll gives no
        // order the test can rely on. If no trigger matches, the next line fails with a
        // NullPointerException.
        ExcretionsNotificationTrigger any = null;
        for (ExcretionsNotificationTrigger trigger : all) {
            if (trigger.getType() == ExcretionsTriggerType.ANY) {
                any = trigger;
            }
        }
        assertTrue(any.isRepeating());
        assertEquals(Long.valueOf(9000000L), any.getDurationInMilliseconds());

        // Deleting by id removes only the added trigger, so the count drops back to the two seeded
        // ones.
        dao.delete(any.getId());
        assertEquals(2, dao.getCount());
    }
}
