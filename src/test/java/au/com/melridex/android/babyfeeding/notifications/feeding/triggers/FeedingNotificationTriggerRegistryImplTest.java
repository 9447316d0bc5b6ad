/*
 * Registers a 90-minute repeating FEEDING_TIME trigger through
 * FeedingNotificationTriggerRegistryImpl. It then checks where that trigger appears: first in the
 * sorted start list, absent from the stop list, and returned by the DAO's next-trigger lookup. The
 * registry and the DAO are built on the same application context, so the DAO reads the rows the
 * registry writes.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding.triggers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedingNotificationTriggerRegistryImplTest {

    private final FeedingNotificationTriggerRegistry registry = new FeedingNotificationTriggerRegistryImpl(RuntimeEnvironment.getApplication());
    private final FeedingNotificationTriggerDao dao = new FeedingNotificationTriggerDaoImpl(RuntimeEnvironment.getApplication());

    @Test
    public void registeredTriggerIsListedByTypeShortestFirstUntilDeleted() {
        // One hour and 30 minutes gives (60 + 30) × 60,000 = 5,400,000 ms.
        registry.register(new FeedingNotificationTrigger(FeedingNotificationType.FEEDING_TIME, 1, 30, true));

        List<FeedingNotificationTrigger> start = registry.getAllStartFeedingNotifications();
        // The new trigger is expected at index 0 because the seeded FEEDING_TIME triggers are all
        // longer than 90 minutes.
        FeedingNotificationTrigger trigger = start.get(0);
        assertEquals(Long.valueOf(5400000L), trigger.getNotificationDurationInMilliseconds());
        assertTrue(trigger.isRepeatingAlarm());
        // Each neighbouring pair must be in ascending order of duration, which confirms the
        // shortest-first order across the whole list.
        for (int i = 1; i < start.size(); i++) {
            assertTrue(start.get(i - 1).getNotificationDurationInMilliseconds() <= start.get(i).getNotificationDurationInMilliseconds());
        }
        for (FeedingNotificationTrigger stop : registry.getAllStopFeedingNotifications()) {
            assertFalse(trigger.getId().equals(stop.getId()));
        }
        // Given a moment one hour ago, the DAO must pick the new 90-minute trigger as the next
        // FEEDING_TIME one.
        assertEquals(trigger.getId(), dao.findNextByType(FeedingNotificationType.FEEDING_TIME, System.currentTimeMillis() - 3600000L).getId());

        // After the registry deletes the trigger, the start list shrinks by one. The row can still
        // be read through dao.get with its type, so this delete hides the trigger rather than
        // erasing the record.
        registry.delete(trigger.getId());
        assertEquals(start.size() - 1, registry.getAllStartFeedingNotifications().size());
        assertEquals(FeedingNotificationType.FEEDING_TIME, dao.get(trigger.getId()).getType());
    }
}
