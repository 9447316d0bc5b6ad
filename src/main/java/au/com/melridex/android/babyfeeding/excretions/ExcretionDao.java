/*
 * Stores and queries excretion records in the excretions table. Each row is read by position as
 * id, time in epoch milliseconds, type enum name and notes. Every public method wraps its SQL in a
 * DatabaseCommand that the shared executor runs with a READ or WRITE access type. Queries register
 * their cursors in the list the executor passes in rather than closing them. The type-filtered
 * reads treat POO_AND_PEE as matching the requested type as well, except getLatestOfSpecificType,
 * which matches only the exact type. The second constructor hands a BabyIdControl to the executor.
 */
package au.com.melridex.android.babyfeeding.excretions;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExcretionDao {

    private final Context context;
    /**
     * Every command in this class goes through this one executor; the constructor used decides
     * whether it was built with a BabyIdControl.
     */
    private final DatabaseCommandExecutor executor;

    public ExcretionDao(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
    }

    public ExcretionDao(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context, babyIdControl);
    }

    /**
     * Runs two separate commands: a WRITE insert, then a READ lookup that takes the highest id in
     * the table as the new record's id. The returned copy holds that id, the time and the type,
     * but not the notes.
     */
    public Excretion save(final Excretion excretion) {
        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorsToCloseAtTransactionEnd) {
                // NULL is passed for the id column. The time is stored as epoch milliseconds and
                // the type as its enum name, which is exactly how the readers below decode rows
                // with ExcretionType.valueOf.
                database.execSQL("insert into excretions values (NULL, ?, ?, ?)", new Object[]{
                        excretion.getExcretionTime().getTime(),
                        excretion.getType().name(),
                        excretion.getNotes()
                });
                return null;
            }
        }, DatabaseAccessType.WRITE);

        Excretion saved = new Excretion();
        // This relies on no other row with a higher id being inserted between the insert command
        // and this lookup.
        saved.setId(getLatestId());
        saved.setExcretionTime(excretion.getExcretionTime());
        saved.setType(excretion.getType());

        return saved;
    }

    /**
     * Returns column 0 (the id) of the row with the largest id, or null when the table is empty.
     */
    private Long getLatestId() {
        return executor.execute(new DatabaseCommand<Long>() {
            @Override
            public Long execute(SQLiteDatabase database, List<Cursor> cursorsToCloseAtTransactionEnd) {
                Cursor cursor = database.rawQuery("select * from excretions order by id desc limit 1", new String[0]);
                cursorsToCloseAtTransactionEnd.add(cursor);

                // On an empty table moveToFirst returns false, so the result is null rather than
                // an exception.
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                } else {
                    return null;
                }
            }
        }, DatabaseAccessType.READ);

    }

    /**
     * With maxItems null every row is returned; otherwise at most maxItems rows, with the number
     * bound as a string for LIMIT. Rows come newest first by excretion_time.
     */
    public List<Excretion> getAll(final Integer maxItems) {
        return executor.execute(new DatabaseCommand<List<Excretion>>() {
            @Override
            public List<Excretion> execute(SQLiteDatabase database, List<Cursor> cursorsToCloseAtTransactionEnd) {
                List<Excretion> excretions = new ArrayList<Excretion>();

                Cursor cursor;

                if (maxItems == null) {
                    cursor = database.rawQuery("select * from excretions order by excretion_time desc", new String[0]);
                    cursorsToCloseAtTransactionEnd.add(cursor);
                } else {
                    cursor = database.rawQuery("select * from excretions order by excretion_time desc limit ?", new String[]{String.valueOf(maxItems.toString())});
                    cursorsToCloseAtTransactionEnd.add(cursor);
                }

                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Long id = cursor.getLong(0);
                    Long excretionTimeInMillis = cursor.getLong(1);
                    String type = cursor.getString(2);
                    String notes = cursor.getString(3);

                    // valueOf throws IllegalArgumentException if the stored name matches no
                    // ExcretionType constant, which aborts the whole read.
                    ExcretionType excretionType = ExcretionType.valueOf(type);

                    Excretion excretion = new Excretion(id, new Date(excretionTimeInMillis), excretionType, notes);
                    excretions.add(excretion);

                    cursor.moveToNext();
                }

                return excretions;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Both bounds are inclusive and compared as epoch milliseconds. For example, 00:00:00.000 to
     * 23:59:59.999 of one date covers that whole day. Results are newest first.
     */
    public List<Excretion> getAll(final Date from, final Date to) {
        return executor.execute(new DatabaseCommand<List<Excretion>>() {
            @Override
            public List<Excretion> execute(SQLiteDatabase database, List<Cursor> cursorsToCloseAtTransactionEnd) {
                List<Excretion> excretions = new ArrayList<Excretion>();

                Cursor cursor = database.rawQuery("select * from excretions where excretion_time >= ? and excretion_time <= ? order by excretion_time desc",
                        new String[]{String.valueOf(from.getTime()), String.valueOf(to.getTime())}
                );
                cursorsToCloseAtTransactionEnd.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Long id = cursor.getLong(0);
                    Long excretionTimeInMillis = cursor.getLong(1);
                    String type = cursor.getString(2);
                    String notes = cursor.getString(3);

                    ExcretionType excretionType = ExcretionType.valueOf(type);

                    Excretion excretion = new Excretion(id, new Date(excretionTimeInMillis), excretionType, notes);
                    excretions.add(excretion);

                    cursor.moveToNext();
                }

                return excretions;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Deletes every row in the table in a single WRITE command.
     */
    public void purgeAll() {
        executor.execute(new DatabaseCommand<Void>() {

            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorsToCloseAtTransactionEnd) {
                database.execSQL("delete from excretions ", new Object[0]);

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Matches filterType or POO_AND_PEE and returns the newest such row, or null if none exist.
     * For example, with a PEE row at 09:00 and a POO_AND_PEE row at 10:00, asking for PEE returns
     * the 10:00 row.
     */
    public Excretion getLatestOfType(final ExcretionType filterType) {
        return executor.execute(new DatabaseCommand<Excretion>() {
            @Override
            public Excretion execute(SQLiteDatabase database, List<Cursor> cursorsToCloseAtTransactionEnd) {
                Cursor cursor = database.rawQuery("select * from excretions where type = ? or type = ? order by excretion_time desc limit 1", new String[]{filterType.name(), ExcretionType.POO_AND_PEE.name()});
                cursorsToCloseAtTransactionEnd.add(cursor);

                if (cursor.moveToFirst()) {
                    Long id = cursor.getLong(0);
                    Long excretionTimeInMillis = cursor.getLong(1);
                    String type = cursor.getString(2);
                    String notes = cursor.getString(3);

                    ExcretionType excretionType = ExcretionType.valueOf(type);

                    Excretion excretion = new Excretion(id, new Date(excretionTimeInMillis), excretionType, notes);

                    return excretion;
                } else {
                    return null;
                }
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Unlike getLatestOfType, this considers only rows whose type equals filterType exactly, so
     * combined entries never match. It returns null when no row matches.
     */
    public Excretion getLatestOfSpecificType(final ExcretionType filterType) {
        return executor.execute(new DatabaseCommand<Excretion>() {
            @Override
            public Excretion execute(SQLiteDatabase database, List<Cursor> cursorsToCloseAtTransactionEnd) {
                Cursor cursor = database.rawQuery("select * from excretions where type = ? order by excretion_time desc limit 1", new String[]{filterType.name()});
                cursorsToCloseAtTransactionEnd.add(cursor);

                if (cursor.moveToFirst()) {
                    Long id = cursor.getLong(0);
                    Long excretionTimeInMillis = cursor.getLong(1);
                    String type = cursor.getString(2);
                    String notes = cursor.getString(3);

                    ExcretionType excretionType = ExcretionType.valueOf(type);

                    Excretion excretion = new Excretion(id, new Date(excretionTimeInMillis), excretionType, notes);

                    return excretion;
                } else {
                    return null;
                }
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Deletes the single row with this id; an id that is not present deletes nothing.
     */
    public void purge(final Long id) {
        executor.execute(new DatabaseCommand<Void>() {

            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorsToCloseAtTransactionEnd) {
                database.execSQL("delete from excretions where id = ?", new Long[] {id});

                return null;
            }
        }, DatabaseAccessType.WRITE);

    }

    /**
     * Only excretion_time and notes are written. The stored type stays as it was, whatever
     * excretion.getType() now holds.
     */
    public void update(final Excretion excretion) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursorsToCloseAtTransactionEnd) {
                database.execSQL("update excretions set excretion_time = ?, notes = ? where id = ?", new Object[]{excretion.getExcretionTime().getTime(), excretion.getNotes(), excretion.getId()});
                return null;
            }
        }, DatabaseAccessType.WRITE);

    }

    /**
     * count(*) always yields exactly one row, so the result of moveToFirst needs no check.
     */
    public int getCount() {
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase database, List<Cursor> cursorsToCloseAtTransactionEnd) {
                Cursor cursor = database.rawQuery("select count(*) from excretions", new String[] {});
                cursorsToCloseAtTransactionEnd.add(cursor);

                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        }, DatabaseAccessType.READ);

    }

    /**
     * Uses the same filter as getLatestOfType, so POO_AND_PEE rows are included along with the
     * given type. The null-or-limit handling matches getAll(Integer), with the limit bound as the
     * third argument after the two type names.
     */
    public List<Excretion> getAllByType(final Integer maxItems, final ExcretionType excretionType) {
        return executor.execute(new DatabaseCommand<List<Excretion>>() {
            @Override
            public List<Excretion> execute(SQLiteDatabase database, List<Cursor> cursorsToCloseAtTransactionEnd) {
                List<Excretion> excretions = new ArrayList<Excretion>();

                Cursor cursor;

                if (maxItems == null) {
                    cursor = database.rawQuery("select * from excretions where (type = ? or type = ?) order by excretion_time desc", new String[]{excretionType.name(), ExcretionType.POO_AND_PEE.name()});
                    cursorsToCloseAtTransactionEnd.add(cursor);
                } else {
                    cursor = database.rawQuery("select * from excretions where (type = ? or type = ?) order by excretion_time desc limit ?", new String[]{excretionType.name(), ExcretionType.POO_AND_PEE.name(), String.valueOf(maxItems.toString())});
                    cursorsToCloseAtTransactionEnd.add(cursor);
                }

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Long id = cursor.getLong(0);
                    Long excretionTimeInMillis = cursor.getLong(1);
                    String type = cursor.getString(2);
                    String notes = cursor.getString(3);

                    ExcretionType excretionType = ExcretionType.valueOf(type);

                    Excretion excretion = new Excretion(id, new Date(excretionTimeInMillis), excretionType, notes);
                    excretions.add(excretion);

                    cursor.moveToNext();
                }

                return excretions;
            }
        }, DatabaseAccessType.READ);
    }

}
