/*
 * Stores and reads growth measurements in the growths table of the app's SQLite database. Each
 * public method builds a fresh DatabaseCommandExecutor and hands it an anonymous DatabaseCommand
 * with a READ or WRITE access type, so no cursor or executor is kept between calls. Measurements
 * travel as plain decimal strings, the time as epoch milliseconds and units as enum constant
 * names. getAll parses exactly those forms back, so create, update and getAll must be changed
 * together.
 */
package au.com.melridex.android.babyfeeding.growth;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GrowthDao {

  /**
   * Used only to construct a new executor on every call.
   */
  private final Context context;

  public GrowthDao(Context context) {
    this.context = context;
  }

  public List<GrowthRecord> getAll() {
    // The command returns Void, so rows are collected into this outer list, which the anonymous
    // class can reach because it is final.
    final List<GrowthRecord> growths = new ArrayList<GrowthRecord>();

    new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
      @Override
      public Void execute(SQLiteDatabase database, List<Cursor> closeableResources) {
        // Newest measurement comes first, and GrowthsService.getLatestStat relies on that order to
        // pick the latest values. Columns are read by position, so this select list must stay in
        // step with the index numbers used below.
        Cursor cursor = database.rawQuery("select id, measurement_time, weight, height, head, length_unit, weight_unit, notes from growths order by measurement_time desc", new String[] {});
        // The cursor is handed to closeableResources rather than closed here.
        closeableResources.add(cursor);

        // On an empty table moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          int id = cursor.getInt(0);
          long measurementTime = cursor.getLong(1);
          String weight = cursor.getString(2);
          String height = cursor.getString(3);
          String head = cursor.getString(4);
          String lengthUnitType = cursor.getString(5);
          String weightUnitType = cursor.getString(6);
          String notes = cursor.getString(7);

          GrowthRecord record = new GrowthRecord();
          record.setGrowthWeightUnitType(GrowthWeightUnitType.valueOf(weightUnitType));
          // new BigDecimal throws if a stored measurement is null or not a decimal string, and
          // valueOf throws for an unknown unit name, so one bad row fails the whole read.
          record.setHead(new BigDecimal(head));
          record.setHeight(new BigDecimal(height));
          record.setId(id);
          record.setLengthUnitType(GrowthLengthUnitType.valueOf(lengthUnitType));
          record.setMeasurementTime(new Date(measurementTime));
          record.setWeight(new BigDecimal(weight));
          record.setNotes(notes);

          growths.add(record);
          cursor.moveToNext();
        }
        return null;
      }
    }, DatabaseAccessType.READ);

    return growths;
  }

  public void create(final GrowthRecord record) {
    new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
      @Override
      public Void execute(SQLiteDatabase database, List<Cursor> closeableResources) {
        // Arguments bind in the same order as the column list. A null time, measurement or unit on
        // the record throws before the insert runs, and id is sent as NULL rather than
        // record.getId().
        database.execSQL("insert into growths (id, measurement_time, weight, height, head, length_unit, weight_unit, notes) " +
            "values (NULL, ?, ?, ?, ?, ?, ?, ?)",
            new Object[] {
                record.getMeasurementTime().getTime(),
                record.getWeight().toPlainString(),
                record.getHeight().toPlainString(),
                record.getHead().toPlainString(),
                record.getLengthUnitType().name(),
                record.getGrowthWeightUnitType().name(),
                record.getNotes()
            });
        return null;
      }
    }, DatabaseAccessType.WRITE);
  }

  public void update(final GrowthRecord record) {
    new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
      @Override
      public Void execute(SQLiteDatabase database, List<Cursor> closeableResources) {
        // The id is the last bound argument because it fills the where clause; if no row has that
        // id, nothing changes.
        database.execSQL("update growths set measurement_time = ?, weight = ?, height = ?, head = ?, length_unit = ?, weight_unit = ?, notes = ? where id = ?",
            new Object[] {
                record.getMeasurementTime().getTime(),
                record.getWeight().toPlainString(),
                record.getHeight().toPlainString(),
                record.getHead().toPlainString(),
                record.getLengthUnitType().name(),
                record.getGrowthWeightUnitType().name(),
                record.getNotes(),
                record.getId()
            });
        return null;
      }
    }, DatabaseAccessType.WRITE);
  }

  public void delete(final int id) {
    new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
      @Override
      public Void execute(SQLiteDatabase database, List<Cursor> closeableResources) {
        // Deleting an id that is not present affects no rows and raises nothing.
        database.execSQL("delete from growths where id = ?",
            new Object[] {
                id
            });
        return null;
      }
    }, DatabaseAccessType.WRITE);
  }

  public int getCount() {
    return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Integer>() {
      @Override
      public Integer execute(SQLiteDatabase database, List<Cursor> closeableResources) {
        // count(*) yields exactly one row, holding 0 for an empty table, so moveToFirst always
        // lands on a row for getInt(0) to read.
        Cursor cursor = database.rawQuery("select count(*) from growths", new String[] {});
        closeableResources.add(cursor);
        cursor.moveToFirst();

        return cursor.getInt(0);
      }
    }, DatabaseAccessType.READ);
  }
}
