/*
 * Creates babies_date_of_birth and, if a PRIMARY baby exists, copies its birth date into separate
 * day, month and year columns. It reports 59 as its version.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.baby.BabyDateOfBirth;
import au.com.melridex.android.babyfeeding.baby.BabyType;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;

import java.util.Date;

public class Migration59 implements MigrationTo {

    /**
     * A single static formatter is shared by every instance of this migration.
     */
    private static final BabyFeedingDateFormatter FORMATTER = new BabyFeedingDateFormatter();

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        database.execSQL("CREATE TABLE babies_date_of_birth (id INTEGER PRIMARY KEY AUTOINCREMENT, day_of_the_month INTEGER, month_of_the_year INTEGER, year INTEGER);");

        // Only the first matching row is used. With no PRIMARY baby, the new table stays empty.
        Cursor cursor = database.rawQuery("select * from babies where type = ?", new String[]{BabyType.PRIMARY.name()});
        if (cursor.moveToFirst()) {
            // Column index 2 of select * depends on the column order of babies.
            String dateOfBirthAsString = cursor.getString(2);

            Date dateOfBirth;
            try {
                dateOfBirth = FORMATTER.parseForSql(dateOfBirthAsString);
            } catch (Exception e) {
                dateOfBirth = new Date();
            }

            BabyDateOfBirth babyDateOfBirth = new BabyDateOfBirth(dateOfBirth);

            // A NULL id lets AUTOINCREMENT assign the key, and the values follow the table's
            // column order: day, month, year.
            database.execSQL("insert into babies_date_of_birth values (NULL, ?, ?, ?);",
                    new Object[]{babyDateOfBirth.getDayOfMonth(), babyDateOfBirth.getMonthOfYear(), babyDateOfBirth.getYear()});

        }
        // The cursor is closed on both paths, including when no row matched.
        cursor.close();
    }

    @Override
    public int toVersion() {
        return 59;
    }

}
