/*
 * Stores medicine reminder triggers in the medicine_notification_triggers table through
 * DatabaseCommandExecutor commands. getAll reads the rows into triggers holding placeholder
 * Medicine objects that carry only an id, then swaps each placeholder for the full Medicine loaded
 * by MedicineDao. A trigger whose medicine id is not found gets the first medicine returned
 * instead. The column order used by create matches the positions read by getAll.
 */
package au.com.melridex.android.babyfeeding.notifications.medicines;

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

public class MedicineRecordsTriggerDaoImpl implements MedicineRecordsTriggerDao {

    private final Context context;
    private final DatabaseCommandExecutor executor;
    private final MedicineDao medicineDao;
    
    public MedicineRecordsTriggerDaoImpl(final Context context){
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
        this.medicineDao = new MedicineDao(context);
    }

    public MedicineRecordsTriggerDaoImpl(final Context context, final BabyIdControl babyIdControl){
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context, babyIdControl);
        // The MedicineDao receives the same BabyIdControl as the executor, so medicines and
        // triggers are read through the same control.
        this.medicineDao = new MedicineDao(context, babyIdControl);
    }
    
    @Override
    public List<MedicineRecordsNotificationTrigger> getAll() {
        List<MedicineRecordsNotificationTrigger> returnList = executor.execute(new DatabaseCommand<List<MedicineRecordsNotificationTrigger>>() {
                @Override
                public List<MedicineRecordsNotificationTrigger> execute(SQLiteDatabase db, List<Cursor> cursors) {
                    List<MedicineRecordsNotificationTrigger> medicineRecordsNotificationTriggers = new ArrayList<MedicineRecordsNotificationTrigger>();
                    // Rows come back in ascending order of interval, and columns are read by
                    // position.
                    Cursor cursor = db.query("medicine_notification_triggers", null, null, new String[] {}, null, null, "notification_duration_in_milliseconds ASC");
                    cursors.add(cursor);
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()) {
                        // Columns by position: 0 is the id, 1 the repeat flag (1 means repeating),
                        // 2 the medicine id and 3 the interval in milliseconds.
                        Long id = cursor.getLong(0);
                        boolean status = cursor.getInt(1) == 1;
                        Long medicine = cursor.getLong(2);
                        long nextFeedTimeMillis = cursor.getLong(3);
                        // The Medicine here is a placeholder holding only the id; it is replaced
                        // once the full medicine list is loaded below.
                        MedicineRecordsNotificationTrigger trigger = new MedicineRecordsNotificationTrigger(id, new Medicine(), status, nextFeedTimeMillis);
                        trigger.getMedicine().setId(medicine);
                        medicineRecordsNotificationTriggers.add(trigger);
                        cursor.moveToNext();
                    }
                    return medicineRecordsNotificationTriggers;
                }
            }, DatabaseAccessType.READ);
        
        List<Medicine> medicines = medicineDao.getAll();
        // This needs at least one medicine: on an empty list get(0) throws, even when there are no
        // triggers.
        Medicine defaultMedicine = medicines.get(0);
        
        // Maps medicines by id for lookup; if two medicines share an id, the one later in the list
        // wins.
        Map<Long,Medicine> medicinesMap = new HashMap<Long,Medicine>();
        for(Medicine medicine : medicines) {
        	medicinesMap.put(medicine.getId(), medicine);
        }
        
        for(MedicineRecordsNotificationTrigger trigger : returnList) {
        	Long medicineId = trigger.getMedicine().getId();
        	Medicine medicine = medicinesMap.get(medicineId);
        	
        	// A trigger pointing at a medicine id that is absent from the list, such as one whose
        	// medicine row is gone, is attached to the first medicine.
        	if (medicine == null) {
        		medicine = defaultMedicine;
        	}
        	
        	trigger.setMedicine(medicine);
        }
        
        return returnList;
    }

    @Override
    public void delete(final Long id) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase db, List<Cursor> cursors) {
                db.execSQL("delete from medicine_notification_triggers where id = ?", new Object[] { id });
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    @Override
    public void create(final MedicineRecordsNotificationTrigger trigger) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase db, List<Cursor> cursors) {
                // The insert gives no column list, so the values follow the table's column order:
                // id as NULL, repeat flag as 1 or 0, medicine id, then interval.
                db.execSQL("insert into medicine_notification_triggers values (NULL, ?, ?, ?)", new Object[] { trigger.isRepeating() ? 1 : 0, trigger.getMedicine().getId(), trigger.getDurationInMilliseconds() });
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    @Override
    public int getCount() {
        return executor.execute(new DatabaseCommand<Integer>(){
            @Override
            public Integer execute(SQLiteDatabase db, List<Cursor> cursors) {
                Cursor cursor = db.rawQuery("select count(*) from medicine_notification_triggers", new String[]{});
                cursors.add(cursor);
                // If no row comes back, the count is 0 instead of reading from an empty cursor.
                if(cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
                return 0;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    public void deleteByMedicineId(final Long medicineId) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase db, List<Cursor> cursors) {
                // Removes every trigger for the given medicine in a single statement.
                db.execSQL("delete from medicine_notification_triggers where medicine_id = ?", new Object[] { medicineId });
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

}
