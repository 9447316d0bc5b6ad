package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * A step of the schema: FeedingHistoryTableOpenHelper runs it when the database moves to or past
 * toVersion().
 */
public interface MigrationTo {

    void onUpgrade(SQLiteDatabase db, Context context);

    int toVersion();
}
