/*
 * Declares storage for pumping duration reminder triggers: list them, create one, delete one by id
 * and count them.
 */
package au.com.melridex.android.babyfeeding.notifications.pumpings;

import java.util.List;

/**
 * The pumping duration reminders; see PumpingNotificationTriggersDaoImpl.
 */
public interface PumpingNotificationTriggersDao {

    List<PumpingNotificationTrigger> getAll();

    void delete(Long id);

    void create(PumpingNotificationTrigger trigger);

    int getCount();
}
