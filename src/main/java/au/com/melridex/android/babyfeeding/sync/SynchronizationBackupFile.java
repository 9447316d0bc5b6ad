/*
 * Chooses where the pre-sync backup zip lives under the app's external cache directory. getFile
 * returns null when external storage is not mounted. The static allowsUndoLastSync flag, shared by
 * all instances, decides whether the filename is fixed or timestamped.
 */
package au.com.melridex.android.babyfeeding.sync;

import android.content.Context;
import android.os.Environment;

import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportFileType;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;

import java.io.File;

public class SynchronizationBackupFile {

    private final Context context;
    public static boolean allowsUndoLastSync = false;

    public SynchronizationBackupFile(Context context) {
        this.context = context;
    }

    public File getDirectory() {
        File exportParent = context.getExternalCacheDir();
        return new File(exportParent, ExportFileType.BACKUP_FOR_SYNC.getContextDirectory());
    }

    public File getFile() {
        // Only MEDIA_MOUNTED counts as available; read-only or absent storage makes getFile return
        // null.
        boolean externalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (!externalStorageAvailable) {
            return null;
        }

        File directory = getDirectory();

        String qualifier = "";
        // With undo allowed the name is always sync_backup-.fbk.zip, so later calls resolve to the
        // same file; otherwise each call gets a new millisecond-stamped name.
        if (allowsUndoLastSync) {
            FeedBabyLogger.w("Allowing user to undo last sync .. so qualifer will not be set on the fbk.zip filename");
            qualifier = "";
        } else {
            qualifier = String.valueOf(System.currentTimeMillis());
        }
        FeedBabyLogger.d("Qualifier to be used for fbk.zip file is [" + qualifier + "]");

        return new File(directory, "sync_backup-" + qualifier + ".fbk.zip");
    }

    public boolean exists() {
        File file = getFile();
        return file == null ? false : file.exists();
    }
}
