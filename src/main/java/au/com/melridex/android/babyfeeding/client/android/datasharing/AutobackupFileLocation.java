/*
 * Builds the location of the automatic backup file inside the app's folder on external storage,
 * from the package name and the auto-backup export type's directory and extension.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AutobackupFileLocation {

    private final Context context;

    public AutobackupFileLocation(Context context) {
        this.context = context;
    }

    public File getAutobackupDirectory() {
        File sdcard = Environment.getExternalStorageDirectory();
        return new File(sdcard, "/Android/data/" + context.getPackageName() + ExportFileType.AUTO_BACKUP.getContextDirectory());
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it only builds the path,
     * without creating the directory or checking that the file exists.
     */
    public File getAutobackupFile() {
        File exportAutosaveFileNullable = null;

        final String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File exportDirectory = getAutobackupDirectory();

            String fileName = getAutobackupFileName();

            File exportAutosaveFile = new File(exportDirectory, fileName);

            exportAutosaveFileNullable = exportAutosaveFile;
        }

        return exportAutosaveFileNullable;
    }

    public String getAutobackupFileName() {
        return "autobackup." + ExportFileType.AUTO_BACKUP.getExtension();
    }
}
