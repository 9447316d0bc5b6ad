package au.com.melridex.android.babyfeeding.data.imports.importers;

import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.imports.ProcessStatus;

import java.io.IOException;
import java.util.Map;

/**
 * Imports from the backup entries no Importer took, keyed by entry name, once all entries are read.
 */
public interface ExtraFilesImporter {

    void doImport(ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, Map<String, byte[]> files, SQLiteDatabase db) throws IOException;
}
