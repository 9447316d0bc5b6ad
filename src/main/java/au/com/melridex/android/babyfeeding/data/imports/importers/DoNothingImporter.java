/*
 * Importer that reads nothing and writes nothing: the zip entry stays unread, the database is
 * unchanged and progress does not advance.
 */
package au.com.melridex.android.babyfeeding.data.imports.importers;

import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.imports.ProcessStatus;

import java.io.IOException;
import java.util.zip.ZipInputStream;

public class DoNothingImporter implements Importer {

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase db) throws IOException {
        // do nothing
    }

}
