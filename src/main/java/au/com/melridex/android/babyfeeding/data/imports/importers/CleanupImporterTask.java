package au.com.melridex.android.babyfeeding.data.imports.importers;

import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;

import java.io.IOException;

/**
 * Runs after every entry of a backup has been imported.
 */
public interface CleanupImporterTask {

    void doCleanup(ProgressUpdateListener progressUpdateListener, SQLiteDatabase db) throws IOException;
}
