/*
 * Stores and reads sleep records in the sleepings table. Each statement is wrapped in a
 * DatabaseCommand and run by DatabaseCommandExecutor with READ or WRITE access. Rows are read by
 * column position as id, start time, end time and note. Times are epoch milliseconds, and a NULL
 * end time marks a sleep still in progress. Every cursor that is opened is added to the list the
 * executor supplies instead of being closed here, and lists come back newest start time first.
 */
package au.com.melridex.android.babyfeeding.sleepings;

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

public class SleepingDao {

    private final Context context;
    private DatabaseCommandExecutor executor;

    /**
     * Builds the executor without a BabyIdControl, whereas the other constructor passes one to the
     * executor.
     */
    public SleepingDao(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
    }

    public SleepingDao(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context, babyIdControl);
    }

    /**
     * Inserts NULL for the id so the database assigns it, and NULL for the end time. It then reads
     * the highest id in a second command and returns a new Sleeping built from that id and the
     * given start time and note.
     */
    public Sleeping create(final Sleeping sleeping) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase writeableDatabase, List<Cursor> cursors) {
                // The start time is stored as epoch milliseconds through getTime(), so a null
                // start time fails here.
                writeableDatabase.execSQL("insert into sleepings values (NULL, ?, NULL, ?)", new Object[]{sleeping.getStartTime().getTime(), sleeping.getNote()});
                return null;
            }
        }, DatabaseAccessType.WRITE);

        Sleeping returnSleeping = new Sleeping();
        returnSleeping.setId(this.getLatestId());
        returnSleeping.setStartTime(sleeping.getStartTime());
        returnSleeping.setNote(sleeping.getNote());

        return returnSleeping;
    }

    /**
     * Returns the first column of the row with the largest id, or null when the table is empty.
     */
    private Long getLatestId() {
        return executor.execute(new DatabaseCommand<Long>() {
            @Override
            public Long execute(SQLiteDatabase writeableDatabase, List<Cursor> cursors) {
                Cursor cursor = writeableDatabase.rawQuery("select * from sleepings order by id desc limit 1", new String[0]);
                cursors.add(cursor);
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                } else {
                    return null;
                }
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * A null maxItems reads every row; otherwise the limit is bound as a string parameter, so 1
     * returns only the sleep that started last.
     */
    public List<Sleeping> getAll(final Integer maxItems) {
        return executor.execute(new DatabaseCommand<List<Sleeping>>() {
            @Override
            public List<Sleeping> execute(SQLiteDatabase writeableDatabase, List<Cursor> cursors) {
                List<Sleeping> sleepings = new ArrayList<Sleeping>();

                Cursor cursor;
                if (maxItems == null) {
                    cursor = writeableDatabase.rawQuery("select * from sleepings order by start_time desc", new String[0]);
                    cursors.add(cursor);
                } else {
                    cursor = writeableDatabase.rawQuery("select * from sleepings order by start_time desc limit ?", new String[]{ String.valueOf(maxItems.toString()) });
                    cursors.add(cursor);
                }

                // On an empty result, moveToFirst leaves the cursor after the last row, so the
                // loop never runs and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Long id = cursor.getLong(0);
                    Long startTime = cursor.getLong(1);
                    // The end time is read as a string so that a NULL column stays distinguishable
                    // from a number; non-null text is parsed back to milliseconds.
                    String endTimeString = cursor.getString(2);
                    String note = cursor.getString(3);

                    Date endTime;
                    if (endTimeString == null) {
                        endTime = null;
                    } else {
                        endTime = new Date(Long.parseLong(endTimeString));
                    }

                    sleepings.add(new Sleeping(id, new Date(startTime), endTime, note));

                    cursor.moveToNext();
                }
                return sleepings;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Returns every sleep with no end time, newest start first; the end time is left null without
     * reading column 2.
     */
    public List<Sleeping> getAllActiveSleeps() {
        return executor.execute(new DatabaseCommand<List<Sleeping>>() {
            @Override
            public List<Sleeping> execute(SQLiteDatabase writeableDatabase, List<Cursor> cursors) {
                List<Sleeping> sleepings = new ArrayList<Sleeping>();

                Cursor cursor = writeableDatabase.rawQuery("select * from sleepings where end_time is NULL order by start_time desc", new String[0]);
                cursors.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Long id = cursor.getLong(0);
                    Long startTime = cursor.getLong(1);
                    String note = cursor.getString(3);

                    sleepings.add(new Sleeping(id, new Date(startTime), null, note));
                    cursor.moveToNext();
                }
                return sleepings;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * With no end time the statement writes NULL explicitly, because getEndTime().getTime() would
     * fail on null. The same object is returned.
     */
    public Sleeping update(final Sleeping sleep) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase writeableDatabase, List<Cursor> cursors) {
                if (sleep.getEndTime() == null) {
                    writeableDatabase.execSQL("update sleepings set start_time = ? , end_time = NULL, note = ?  where id = ?",
                            new Object[]{ sleep.getStartTime().getTime(), sleep.getNote(), sleep.getId() });
                } else {
                    writeableDatabase.execSQL("update sleepings set start_time = ? , end_time = ? , note = ? where id = ?",
                            new Object[]{ sleep.getStartTime().getTime(), sleep.getEndTime().getTime(), sleep.getNote(), sleep.getId() });
                }

                return null;
            }
        }, DatabaseAccessType.WRITE);

        return sleep;
    }

    /**
     * Deletes the row with the given id; an id that matches nothing deletes nothing.
     */
    public void purge(final Long id) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase writeableDatabase, List<Cursor> cursors) {
                writeableDatabase.execSQL("delete from sleepings where id = ?", new Object[] { id });
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Deletes every sleep reachable through this executor, leaving the table itself in place.
     */
    public void purgeAll() {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase writeableDatabase, List<Cursor> cursors) {
                writeableDatabase.execSQL("delete from sleepings", new Object[0]);
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Selects sleeps that start at or after start and whose end is before end or missing. Open
     * sleeps that start at or after start are therefore always included, while a sleep ending at
     * or after end is left out.
     */
    public List<Sleeping> getAll(final Date start, final Date end) {
        return executor.execute(new DatabaseCommand<List<Sleeping>>() {
            @Override
            public List<Sleeping> execute(SQLiteDatabase writeableDatabase, List<Cursor> cursors) {
                List<Sleeping> sleepings = new ArrayList<Sleeping>();
                Cursor cursor;

                cursor = writeableDatabase.rawQuery("select * from sleepings where start_time >= ? and (end_time < ? or end_time is null) order by start_time desc", new String[]{ String.valueOf(start.getTime()), String.valueOf(end.getTime()) });
                cursors.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Long id = cursor.getLong(0);
                    Long startTime = cursor.getLong(1);
                    String endTimeString = cursor.getString(2);
                    String note = cursor.getString(3);

                    Date endTime;
                    if (endTimeString == null) {
                        endTime = null;
                    } else {
                        endTime = new Date(Long.parseLong(endTimeString));
                    }

                    sleepings.add(new Sleeping(id, new Date(startTime), endTime, note));

                    cursor.moveToNext();
                }
                return sleepings;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Counts all rows; count(*) always yields exactly one row, so the result of moveToFirst is not
     * checked.
     */
    public int getCount() {
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase writeableDatabase, List<Cursor> cursors) {
                Cursor cursor = writeableDatabase.rawQuery("select count(*) from sleepings", new String[0]);
                cursors.add(cursor);
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        }, DatabaseAccessType.READ);
    }
}
