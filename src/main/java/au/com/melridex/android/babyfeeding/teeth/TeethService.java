/*
 * Reads and writes tooth records in the SQLite teeth table. Each public method wraps its SQL in a
 * DatabaseCommand run by a fresh DatabaseCommandExecutor with READ or WRITE access. Cursors opened
 * inside a command are added to the executor-supplied list. Positions are stored as enum names and
 * times as epoch milliseconds. Creating a record first deletes any row at the same tooth position,
 * so each position holds at most one record.
 */
package au.com.melridex.android.babyfeeding.teeth;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeethService {

    private final Context context;

    public TeethService(Context context) {
        this.context = context;
    }

    public int getCount() {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        // The cursor is added to the executor's list rather than being closed here.
        return databaseCommandExecutor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase db, List<Cursor> cursors) {
                Cursor teethCursor = db.rawQuery("select count(*) from teeth", new String[] {});
                cursors.add(teethCursor);
                // count(*) always yields exactly one row, so moveToFirst succeeds even when the
                // table is empty, and the result is 0.
                teethCursor.moveToFirst();
                return teethCursor.getInt(0);
            }
        }, DatabaseAccessType.READ);
    }

    public List<TeethRecord> getAll() {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        return databaseCommandExecutor.execute(new DatabaseCommand<List<TeethRecord>>() {
            @Override
            public List<TeethRecord> execute(SQLiteDatabase db, List<Cursor> cursors) {
                List<TeethRecord> teethRecords = new ArrayList<TeethRecord>();
                // Column order here must match the indices 0–3 read in
                // createTeethRecordFromCursor.
                Cursor teethCursor = db.rawQuery("select id, tooth_position, recorded_time, notes from teeth", new String[] {});
                cursors.add(teethCursor);
                // On an empty table, moveToFirst leaves the cursor after the last row, so the loop
                // body never runs and an empty list is returned.
                teethCursor.moveToFirst();
                while (!teethCursor.isAfterLast()) {
                    teethRecords.add(createTeethRecordFromCursor(teethCursor));
                    teethCursor.moveToNext();
                }
                return teethRecords;
            }
        }, DatabaseAccessType.READ);
    }

    public void create(final TeethRecord teethRecord) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        databaseCommandExecutor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursors) {
                String toothPosition = teethRecord.getPosition().name();
                String notes = teethRecord.getNotes();
                long recordedTime = teethRecord.getRecordedTime().getTime();

                // Deleting before inserting, within the same command, replaces any earlier record
                // for this position instead of adding a duplicate.
                removeAnyExistenceOfCurrentPosition(db, toothPosition);

                // NULL lets SQLite assign the id. The positional values rely on the table's
                // columns being ordered as id, position, time, notes.
                db.execSQL("insert into teeth values (NULL, ?, ?, ?)", new Object[] { toothPosition, recordedTime, notes });
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Deletes by tooth position, not by id, so every row at that position is removed.
     */
    public void delete(final TeethRecord teethRecord) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        databaseCommandExecutor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursors) {
                String toothPosition = teethRecord.getPosition().name();
                removeAnyExistenceOfCurrentPosition(db, toothPosition);
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    private void removeAnyExistenceOfCurrentPosition(SQLiteDatabase db, String toothPosition) {
        db.execSQL("delete from teeth where tooth_position = ?", new Object[] { toothPosition });
    }

    private TeethRecord createTeethRecordFromCursor(Cursor teethCursor) {
        Long id = teethCursor.getLong(0);
        String position = teethCursor.getString(1);
        Long recordedTime = teethCursor.getLong(2);
        String notes = teethCursor.getString(3);

        // valueOf throws IllegalArgumentException if a stored position name no longer matches a
        // TeethPosition constant.
        TeethPosition teethPosition = TeethPosition.valueOf(position);
        Date recordedDate = new Date(recordedTime);

        return new TeethRecord(id, recordedDate, teethPosition, notes);
    }

}
