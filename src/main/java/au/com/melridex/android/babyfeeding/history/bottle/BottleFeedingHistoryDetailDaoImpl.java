/*
 * Writes bottle feeds to SQLite. Each insert adds a row to feeding_histories, reads back the
 * highest id in that table, stores it on the history and uses it as the link column of a matching
 * bottle_feeding_history_details row. Every operation builds a DatabaseCommandExecutor and runs
 * one DatabaseCommand in WRITE mode, adding any cursor it opens to the list the executor passes
 * in. create records a feed with no end time, add records one with both times, and update and
 * purge touch only the detail row.
 */
package au.com.melridex.android.babyfeeding.history.bottle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.List;

public class BottleFeedingHistoryDetailDaoImpl implements BottleFeedingHistoryDetailDao {

    private final Context context;

    public BottleFeedingHistoryDetailDaoImpl(Context context) {
        this.context = context;
    }

    @Override
    public BottleFeedingHistoryDetail create(final FeedingHistory bottleFeedingHistory, final BottleFeedingHistoryDetail bottleFeedingHistoryDetail) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);

        databaseCommandExecutor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // The leading NULL lets SQLite assign the id. The fourth column, which add fills
                // with the end time, is left NULL here so the feed has no end yet.
                database.execSQL("insert into feeding_histories values (NULL, ?, ?, NULL, ?)", new Object[]{bottleFeedingHistory.getFeedingType(),
                        bottleFeedingHistory.getStartTime().getTime(),
                        bottleFeedingHistory.getNote()});

                // Takes the newest row by id as the one just inserted and reads column 0 as its
                // id. This runs inside the same command, before the detail row needs that id.
                String selectLastInsertedId = "select * from feeding_histories order by id desc limit 1";
                Cursor lastInsertedId = database.rawQuery(selectLastInsertedId, new String[] {});
                cursors.add(lastInsertedId);
                Long lastInsertedIdValue = null;
                // If no row comes back, the id stays null and the detail row gets a null link.
                if (lastInsertedId.moveToFirst()) {
                    lastInsertedIdValue = lastInsertedId.getLong(0);
                }

                bottleFeedingHistory.setId(lastInsertedIdValue);

                // Values follow the detail table's columns after its auto id: ml, oz in storable
                // form, the measurement type's enum name, the parent history id, then the liquid
                // type's storable name.
                database.execSQL("insert into bottle_feeding_history_details values (NULL, ?, ?, ?, ?, ?)", new Object[] {
                        bottleFeedingHistoryDetail.getMl(),
                        bottleFeedingHistoryDetail.getOz().getStorableQuantity(),
                        bottleFeedingHistoryDetail.getBottleMeasurementType().name(),
                        lastInsertedIdValue,
                        bottleFeedingHistoryDetail.getBottleLiquidTypeStorableName(),
                });

                return null;
            }
        }, DatabaseAccessType.WRITE);

        // The detail is returned as given; only the history object gained an id.
        return bottleFeedingHistoryDetail;
    }

    @Override
    public BottleFeedingHistoryDetail add(final FeedingHistory bottleFeedingHistory, final BottleFeedingHistoryDetail bottleFeedingHistoryDetail) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);

        databaseCommandExecutor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Same as create but with the end time filled in, for a feed recorded after it
                // finished.
                database.execSQL("insert into feeding_histories values (NULL, ?, ?, ?, ?)", new Object[]{bottleFeedingHistory.getFeedingType(),
                        bottleFeedingHistory.getStartTime().getTime(),
                        bottleFeedingHistory.getEndTime().getTime(),
                        bottleFeedingHistory.getNote()});

                String selectLastInsertedId = "select * from feeding_histories order by id desc limit 1";
                Cursor lastInsertedId = database.rawQuery(selectLastInsertedId, new String[] {});
                cursors.add(lastInsertedId);
                Long lastInsertedIdValue = null;
                if (lastInsertedId.moveToFirst()) {
                    lastInsertedIdValue = lastInsertedId.getLong(0);
                }

                bottleFeedingHistory.setId(lastInsertedIdValue);

                database.execSQL("insert into bottle_feeding_history_details values (NULL, ?, ?, ?, ?, ?)", new Object[] {
                        bottleFeedingHistoryDetail.getMl(),
                        bottleFeedingHistoryDetail.getOz().getStorableQuantity(),
                        bottleFeedingHistoryDetail.getBottleMeasurementType().name(),
                        lastInsertedIdValue,
                        bottleFeedingHistoryDetail.getBottleLiquidTypeStorableName(),
                });

                return null;
            }
        }, DatabaseAccessType.WRITE);

        return bottleFeedingHistoryDetail;
    }

    @Override
    public BottleFeedingHistoryDetail update(final BottleFeedingHistoryDetail bottleFeedingHistoryDetail) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);

        databaseCommandExecutor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Matches on the detail's own id, not the history id; the feeding_histories row is
                // left untouched.
                database.execSQL("update bottle_feeding_history_details set ml = ?, oz = ?, measurement_type = ?, liquid_type = ? where id = ?",
                        new Object[] { bottleFeedingHistoryDetail.getMl(),
                                bottleFeedingHistoryDetail.getOz().getStorableQuantity(),
                                bottleFeedingHistoryDetail.getBottleMeasurementType().name(),
                                bottleFeedingHistoryDetail.getBottleLiquidTypeStorableName(),
                                bottleFeedingHistoryDetail.getId()
                        });

                return null;
            }
        }, DatabaseAccessType.WRITE);

        return bottleFeedingHistoryDetail;
    }

    @Override
    public void purge(final Long feedingHistoryDetailId) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);

        databaseCommandExecutor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Removes only the detail row; BottleFeedingServiceImpl.delete removes the parent
                // history afterwards.
                database.execSQL("delete from bottle_feeding_history_details where id = ?", new Object[]{feedingHistoryDetailId});
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

}
