package au.com.melridex.android.babyfeeding.notifications.timeofday.medicines;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.medicines.Medicine;
import au.com.melridex.android.babyfeeding.medicines.MedicineDao;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicineRecordsTimeOfDayTriggerDao {

    private final Context context;
    private final DatabaseCommandExecutor executor;
    private final MedicineDao medicineDao;

    public MedicineRecordsTimeOfDayTriggerDao(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
        this.medicineDao = new MedicineDao(context);
    }

    public MedicineRecordsTimeOfDayTriggerDao(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context, babyIdControl);
        this.medicineDao = new MedicineDao(context, babyIdControl);
    }

    public List<TimeOfDayMedicineRecordNotification> getAll() {
        List<TimeOfDayMedicineRecordNotification> notifications = executor.execute(new DatabaseCommand<List<TimeOfDayMedicineRecordNotification>>() {
            @Override
            public List<TimeOfDayMedicineRecordNotification> execute(SQLiteDatabase database, List<Cursor> allCursors) {
                List<TimeOfDayMedicineRecordNotification> notifications = new ArrayList<TimeOfDayMedicineRecordNotification>();
                // Ordering by hour, then minute, keeps the list in time-of-day order. The cursor
                // is added to the executor-supplied list rather than closed here.
                Cursor cursor = database.query("time_of_day_medicine_notification_triggers", null, null, new String[] {  }, null, null, "start_time_hour ASC, start_time_minute asc");
                allCursors.add(cursor);
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    long id = cursor.getLong(0);
                    int repeatingAsInt = cursor.getInt(1);
                    // Only a stored 1 counts as repeating; any other value reads as false.
                    boolean repeating = repeatingAsInt == 1 ? true : false;
                    int startTimeHour = cursor.getInt(2);
                    int startTimeMinute = cursor.getInt(3);
                    // Only the medicine id is known here; this Medicine is swapped for the full
                    // object once the query has returned.
                    Long medicineId = cursor.getLong(4);
                    Medicine medicine = new Medicine();
                    medicine.setId(medicineId);
                    notifications.add(new TimeOfDayMedicineRecordNotification(id, repeating, startTimeHour, startTimeMinute, medicine));
                    cursor.moveToNext();
                }
                return notifications;
            }
        }, DatabaseAccessType.READ);

        // At least one medicine must exist: get(0) throws on an empty list, even when there are no
        // triggers.
        List<Medicine> allMedicines = medicineDao.getAll();
        Medicine defaultMedicine = allMedicines.get(0);
        // Keyed by id, so if two medicines shared an id, the later one in the list would win.
        Map<Long, Medicine> medicineIdMap = new HashMap<Long, Medicine>();
        for (Medicine medicine : allMedicines) {
            medicineIdMap.put(medicine.getId(), medicine);
        }

        // A trigger whose medicine id has no match gets the first medicine from the list instead.
        // With medicines 3 and 5 loaded in that order, a trigger stored for medicine 9 ends up
        // pointing at medicine 3.
        for (TimeOfDayMedicineRecordNotification timeOfDayMedicineRecordNotification : notifications) {
            Medicine medicine = medicineIdMap.get(timeOfDayMedicineRecordNotification.getMedicine().getId());
            if (medicine == null) {
                medicine = defaultMedicine;
            }
            timeOfDayMedicineRecordNotification.setMedicine(medicine);
        }


        return notifications;
    }

    public void delete(final Long id) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                database.execSQL("delete from time_of_day_medicine_notification_triggers where id = ?", new Object[] { id });
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }
    
    public void save(final TimeOfDayMedicineRecordNotification notification) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // The insert names no columns, so the values must follow the table's column order:
                // id (NULL), repeating as 1 or 0, hour, minute, medicine id. The notification's
                // medicine must be non-null. Each save adds a new row.
                database.execSQL("insert into time_of_day_medicine_notification_triggers values (NULL, ?, ?, ?, ?)",
                        new Object[] { notification.isRepeating() ? 1 : 0, notification.getHourInTwentyFourHourFormat(), notification.getMinuteInHour(), notification.getMedicine().getId() });
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public int getCount() {
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase database, List<Cursor> allCursors) {
                Cursor cursor = database.rawQuery("select count(*) from time_of_day_medicine_notification_triggers", new String[] {  });
                allCursors.add(cursor);
                // count(*) returns one row, so the 0 branch only guards an empty cursor.
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                } else {
                    return 0;
                }
            }
        }, DatabaseAccessType.READ);
    }

    public void deleteByMedicineId(final Long medicineId) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Removes every trigger that refers to this medicine, however many there are.
                database.execSQL("delete from time_of_day_medicine_notification_triggers where medicine_id = ?", new Object[] { medicineId });
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

}
