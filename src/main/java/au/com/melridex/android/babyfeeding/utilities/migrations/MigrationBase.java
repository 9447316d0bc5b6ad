/*
 * Creates the version 1 schema: feeding_histories, then feeding_notifications, whose
 * feeding_history_id column declares a foreign key to feeding_histories(id), which is why
 * histories are created first.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MigrationBase implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context migrationContext) {
        db.execSQL("CREATE TABLE feeding_histories (id INTEGER PRIMARY KEY AUTOINCREMENT, breast VARCHAR(5), start_time DATE, end_time DATE);");
        db.execSQL("CREATE TABLE feeding_notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, time DATE, type VARCHAR(50), feeding_history_id INTEGER," +
                "FOREIGN KEY(feeding_history_id) REFERENCES feeding_histories(id));");
    }

    @Override
    public int toVersion() {
        return 1;
    }

}
