package au.com.melridex.android.babyfeeding.client.android.datasharing;

/**
 * Kinds of export: where under the app's external directory each is written, and its zip's
 * extension. Only ".fbk.zip" files are accepted for restore, so the readable CSV export is not.
 */
public enum ExportFileType {
    BACKUP("/backups", "fbk.zip"),
    CSV("/exports", "zip"),
    AUTO_BACKUP("/files/autobackup", "fbk.zip"),
    BACKUP_FOR_SYNC("/sync", "fbk.zip");

    private final String contextDirectory;
    private final String extension;

    ExportFileType(String contextDirectory, String extension) {
        this.contextDirectory = contextDirectory;
        this.extension = extension;
    }

    public String getContextDirectory() {
        return contextDirectory;
    }

    public String getExtension() {
        return extension;
    }
}
