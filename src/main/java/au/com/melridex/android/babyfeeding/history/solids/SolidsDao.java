/*
 * Writes solids feeds across three tables: a feeding_histories row, a
 * solids_feeding_history_details row pointing to it, and one solids_feeding_food_types row per
 * food type pointing to the detail. Each public method builds a fresh DatabaseCommandExecutor from
 * the context and runs all its statements inside a single WRITE command, so the inserts and the
 * read-backs of new ids happen within one call. create and add share the same three-step insert
 * and differ only in whether an end time is stored; update rewrites a detail and its food types,
 * and purge removes them.
 */
package au.com.melridex.android.babyfeeding.history.solids;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.SolidsFeedingHistory;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.List;

public class SolidsDao {

    private final Context context;

    public SolidsDao(Context context) {
        this.context = context;
    }

    /**
     * Records a solids feed that has started but not finished, so the end time column is written
     * as NULL; the start time must be set or getTime throws.
     */
    public void create(final FeedingHistory solidsFeedingHistory, final SolidsFeedingHistoryDetail solidsFeedingHistoryDetail) {
        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(context);
        executor.execute(new DatabaseCommand<Object>() {

            @Override
            public Object execute(SQLiteDatabase db, List<Cursor> cursors) {
                // Positional insert: id, feeding type, start millis, NULL end time, note.
                String preparedSQL = "insert into feeding_histories values (NULL, ?, ?, NULL, ?)";
                Object[] preparedParams = new Object[] { solidsFeedingHistory.getFeedingType(), solidsFeedingHistory.getStartTime().getTime(), solidsFeedingHistory.getNote() };
                db.execSQL(preparedSQL, preparedParams);

                // The new history's id is taken as the highest id in the table, read straight
                // after the insert in the same command; it becomes the reference stored on the
                // detail row.
                preparedSQL = "select * from feeding_histories order by id desc limit 1";
                Cursor rawQuery = db.rawQuery(preparedSQL, new String[]{});
                cursors.add(rawQuery);
                Long historyId = null;
                if(rawQuery.moveToFirst()) {
                    historyId = rawQuery.getLong(0);
                }
                preparedSQL = "insert into solids_feeding_history_details values (NULL, ?, ?, ?)";
                // getQuantity falls back to a default quantity when none is set, so a detail
                // without a quantity still stores one; the measurement type is stored by its enum
                // name.
                preparedParams = new Object[] { solidsFeedingHistoryDetail.getQuantity().getStorableQuantity(), solidsFeedingHistoryDetail.getQuantity().getMeasurementType().name(), historyId };
                db.execSQL(preparedSQL, preparedParams);

                // Same read-back as above, this time giving the detail id that each food type row
                // refers to.
                preparedSQL = "select * from solids_feeding_history_details order by id desc limit 1";
                rawQuery = db.rawQuery(preparedSQL, new String[]{});
                cursors.add(rawQuery);
                Long detailId = null;
                if(rawQuery.moveToFirst()) {
                    detailId = rawQuery.getLong(0);
                }
                // getSolidsFoodTypes sorts the list by name before returning it, so food types are
                // inserted in enum-name order; an empty list inserts no rows.
                for (SolidsFoodType solidsFoodType : solidsFeedingHistoryDetail.getSolidsFoodTypes()) {
                    preparedSQL = "insert into solids_feeding_food_types values (NULL, ?, ?)";
                    preparedParams = new Object[] { solidsFoodType.name(), detailId };
                    db.execSQL(preparedSQL, preparedParams);
                }

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Same as create but for a feed entered after the fact, so the end time is stored too; both
     * the start and end times must be non-null.
     */
    public void add(final SolidsFeedingHistory solidsFeedingHistory, final SolidsFeedingHistoryDetail solidsFeedingHistoryDetail) {
        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(context);
        executor.execute(new DatabaseCommand<Object>() {

            @Override
            public Object execute(SQLiteDatabase db, List<Cursor> cursors) {
                String preparedSQL = "insert into feeding_histories values (NULL, ?, ?, ?, ?)";
                Object[] preparedParams = new Object[] { solidsFeedingHistory.getFeedingType(), solidsFeedingHistory.getStartTime().getTime(), solidsFeedingHistory.getEndTime().getTime(), solidsFeedingHistory.getNote() };
                db.execSQL(preparedSQL, preparedParams);

                preparedSQL = "select * from feeding_histories order by id desc limit 1";
                Cursor rawQuery = db.rawQuery(preparedSQL, new String[]{});
                cursors.add(rawQuery);
                Long historyId = null;
                if(rawQuery.moveToFirst()) {
                    historyId = rawQuery.getLong(0);
                }
                preparedSQL = "insert into solids_feeding_history_details values (NULL, ?, ?, ?)";
                preparedParams = new Object[] { solidsFeedingHistoryDetail.getQuantity().getStorableQuantity(), solidsFeedingHistoryDetail.getQuantity().getMeasurementType().name(), historyId };
                db.execSQL(preparedSQL, preparedParams);

                preparedSQL = "select * from solids_feeding_history_details order by id desc limit 1";
                rawQuery = db.rawQuery(preparedSQL, new String[]{});
                cursors.add(rawQuery);
                Long detailId = null;
                if(rawQuery.moveToFirst()) {
                    detailId = rawQuery.getLong(0);
                }
                for (SolidsFoodType solidsFoodType : solidsFeedingHistoryDetail.getSolidsFoodTypes()) {
                    preparedSQL = "insert into solids_feeding_food_types values (NULL, ?, ?)";
                    preparedParams = new Object[] { solidsFoodType.name(), detailId };
                    db.execSQL(preparedSQL, preparedParams);
                }

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Only the detail and its food types change here; the parent feeding_histories row is left as
     * it is. The detail's id must already be set, or no row matches.
     */
    public void update(final SolidsFeedingHistoryDetail solidsFeedingHistoryDetail) {
        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(context);
        executor.execute(new DatabaseCommand<Object>() {

            @Override
            public Object execute(SQLiteDatabase db, List<Cursor> cursors) {
                String preparedSQL = "update solids_feeding_history_details set quantity = ?, measurement_type = ? where id = ?";
                Object[] preparedParams = new Object[] { solidsFeedingHistoryDetail.getQuantity().getStorableQuantity(), solidsFeedingHistoryDetail.getQuantity().getMeasurementType().name(), solidsFeedingHistoryDetail.getId() };
                db.execSQL(preparedSQL, preparedParams);

                // Food types are replaced wholesale: all rows for this detail are deleted and the
                // current list is reinserted, so removals and additions both take effect, and
                // duplicates in the list become duplicate rows.
                preparedSQL = "delete from solids_feeding_food_types where solids_id = ?";
                preparedParams = new Object[] { solidsFeedingHistoryDetail.getId() };
                db.execSQL(preparedSQL, preparedParams);

                for (SolidsFoodType solidsFoodType : solidsFeedingHistoryDetail.getSolidsFoodTypes()) {
                    preparedSQL = "insert into solids_feeding_food_types values (NULL, ?, ?)";
                    preparedParams = new Object[] { solidsFoodType.name(), solidsFeedingHistoryDetail.getId() };
                    db.execSQL(preparedSQL, preparedParams);
                }

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Deletes by detailId only; the feeding_histories row is removed separately by the caller.
     */
    public void purge(final Long solidFeedHistoryId, final Long detailId) {
        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(context);
        executor.execute(new DatabaseCommand<Object>() {

            @Override
            public Object execute(SQLiteDatabase db, List<Cursor> cursors) {
                // Food type rows go first, before the detail row they point to.
                String preparedSQL = "delete from solids_feeding_food_types where solids_id = ?";
                Object[] preparedParams = new Object[] { detailId };
                db.execSQL(preparedSQL, preparedParams);

                preparedSQL = "delete from solids_feeding_history_details where id = ?";
                preparedParams = new Object[] { detailId };
                db.execSQL(preparedSQL, preparedParams);

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }
}
