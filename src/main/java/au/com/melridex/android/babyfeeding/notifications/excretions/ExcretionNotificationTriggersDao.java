/*
 * Declares storage for diaper duration reminder triggers: list them all, create one, delete one by
 * id and count them.
 */
package au.com.melridex.android.babyfeeding.notifications.excretions;

import java.util.List;

/**
 * The diaper duration reminders; see ExcretionNotificationTriggersDaoImpl.
 */
public interface ExcretionNotificationTriggersDao {

    List<ExcretionsNotificationTrigger> getAll();

    void delete(Long id);

    void create(ExcretionsNotificationTrigger trigger);

    int getCount();
}
