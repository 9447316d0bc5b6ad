/*
 * Rebuilds the babies table with birthdate year, month and day columns and keeps only the first
 * old row whose type is PRIMARY. The birthdate comes from the first row of babies_date_of_birth,
 * or from today's date when that table has no rows. Every other old row is lost when the renamed
 * table is dropped.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.baby.BabyType;

import org.joda.time.DateTime;

public class Migration64 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context migrationContext) {
        db.execSQL("ALTER TABLE babies rename to babies_Migration64;");

        db.execSQL("CREATE TABLE babies (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "name VARCHAR(255), " +
                    "type VARCHAR(255)," +
                    "gender VARCHAR(20)," +
                    "birthdate_year INTEGER,  "+
                    "birthdate_month INTEGER,  "+
                    "birthdate_day INTEGER  "+
                    ");"
        );

        // Today's date in the device's default time zone is the fallback; it is held as strings so
        // it binds the same way as values read from the cursor.
        DateTime nowTime = new DateTime();
        String dayOfMonth = String.valueOf(nowTime.getDayOfMonth());
        String monthOfYear = String.valueOf(nowTime.getMonthOfYear());
        String year = String.valueOf(nowTime.getYear());

        Cursor dateOfBirthCursor = db.rawQuery("select * from babies_date_of_birth", new String[0]);

        if (dateOfBirthCursor.moveToFirst()) {
            // Columns 1, 2 and 3 are read as day, month and year; column 0 is skipped.
            dayOfMonth = dateOfBirthCursor.getString(1);
            monthOfYear = dateOfBirthCursor.getString(2);
            year = dateOfBirthCursor.getString(3);
        }
        dateOfBirthCursor.close();

        Cursor cursor = db.rawQuery("select * from babies_Migration64 where type = ?", new String[]{BabyType.PRIMARY.name()});

        if (cursor.moveToFirst()) {
            // Old column 2 is not carried over; the new row takes id, name, type and gender from
            // columns 0, 1, 3 and 4.
            String id = cursor.getString(0);
            String name = cursor.getString(1);
            String babyType = cursor.getString(3);
            String gender = cursor.getString(4);

            // Values bind in the new column order, so year comes before month and day, for example
            // id 1 born on day 5 of month 3 becomes (1, name, PRIMARY, gender, year, 3, 5).
            db.execSQL("INSERT INTO babies values(?, ?, ?, ?, ?, ?, ?)", new Object[]{id, name, babyType, gender, year, monthOfYear, dayOfMonth});
        }
        cursor.close();

        db.execSQL("drop table babies_Migration64;");
    }

    @Override
    public int toVersion() {
        return 64;
    }

}
