package au.com.melridex.android.babyfeeding.data.imports.importers;

import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.imports.ProcessStatus;

import java.io.IOException;
import java.util.zip.ZipInputStream;

/**
 * Imports one backup entry: reads only the current entry of the stream and never closes it.
 */
public interface Importer {

    void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase db) throws IOException;
}
