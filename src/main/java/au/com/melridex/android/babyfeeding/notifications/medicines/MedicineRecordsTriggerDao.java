/*
 * Declares storage for medicine duration reminder triggers: list, create and count them, and
 * delete either one by id or all of one medicine's.
 */
package au.com.melridex.android.babyfeeding.notifications.medicines;

import java.util.List;

/**
 * The medicine duration reminders; see MedicineRecordsTriggerDaoImpl.
 */
public interface MedicineRecordsTriggerDao {

    List<MedicineRecordsNotificationTrigger> getAll();

    void delete(Long id);

    void create(MedicineRecordsNotificationTrigger trigger);

    int getCount();

    void deleteByMedicineId(Long medicineId);
}
